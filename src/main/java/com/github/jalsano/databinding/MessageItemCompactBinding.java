/*
 * Holds typed references to the views of the compact message item layout. A caller either inflates
 * the layout through one of the two inflate overloads, which both end in bind, or passes an
 * already inflated root to bind directly. bind looks up all eleven child views by id and fails
 * with a NullPointerException naming the first one it cannot find. A constructed instance
 * therefore always has every field set to a non-null view.
 */
package com.github.jalsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jalsano.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class MessageItemCompactBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, unlike the public child fields; it is the same view
   * that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout messageAsk;

  @NonNull
  public final ImageButton messageCopy;

  @NonNull
  public final MaterialTextView messageDate;

  @NonNull
  public final ImageButton messageDelete;

  @NonNull
  public final ShapeableImageView messageImage;

  @NonNull
  public final LinearLayout messageMetaLine;

  @NonNull
  public final MaterialTextView messagePriorityBadge;

  @NonNull
  public final ShapeableImageView messageScreenshot;

  @NonNull
  public final MaterialTextView messageSender;

  @NonNull
  public final MaterialTextView messageText;

  @NonNull
  public final MaterialTextView messageTitle;

  /**
   * Private, so instances come only from bind, which passes each view it found; every field is
   * final and set once here.
   */
  private MessageItemCompactBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout messageAsk, @NonNull ImageButton messageCopy,
      @NonNull MaterialTextView messageDate, @NonNull ImageButton messageDelete,
      @NonNull ShapeableImageView messageImage, @NonNull LinearLayout messageMetaLine,
      @NonNull MaterialTextView messagePriorityBadge,
      @NonNull ShapeableImageView messageScreenshot, @NonNull MaterialTextView messageSender,
      @NonNull MaterialTextView messageText, @NonNull MaterialTextView messageTitle) {
    this.rootView = rootView;
    this.messageAsk = messageAsk;
    this.messageCopy = messageCopy;
    this.messageDate = messageDate;
    this.messageDelete = messageDelete;
    this.messageImage = messageImage;
    this.messageMetaLine = messageMetaLine;
    this.messagePriorityBadge = messagePriorityBadge;
    this.messageScreenshot = messageScreenshot;
    this.messageSender = messageSender;
    this.messageText = messageText;
    this.messageTitle = messageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static MessageItemCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent without attaching it, so bind always receives the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.message_item_compact, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView, so that
    // combination needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView in a fixed order; ViewBindings.findChildViewById searches
   * rootView's descendants and returns null when no view has that id.
   */
  @NonNull
  public static MessageItemCompactBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // id is set before each lookup so that, when a break leaves the block, it still holds the id
      // of the view that was not found. For example, if message_copy is missing, id is
      // R.id.message_copy at the break and the thrown message names that view.
      id = R.id.message_ask;
      LinearLayout messageAsk = ViewBindings.findChildViewById(rootView, id);
      if (messageAsk == null) {
        break missingId;
      }

      id = R.id.message_copy;
      ImageButton messageCopy = ViewBindings.findChildViewById(rootView, id);
      if (messageCopy == null) {
        break missingId;
      }

      id = R.id.message_date;
      MaterialTextView messageDate = ViewBindings.findChildViewById(rootView, id);
      if (messageDate == null) {
        break missingId;
      }

      id = R.id.message_delete;
      ImageButton messageDelete = ViewBindings.findChildViewById(rootView, id);
      if (messageDelete == null) {
        break missingId;
      }

      id = R.id.message_image;
      ShapeableImageView messageImage = ViewBindings.findChildViewById(rootView, id);
      if (messageImage == null) {
        break missingId;
      }

      id = R.id.message_meta_line;
      LinearLayout messageMetaLine = ViewBindings.findChildViewById(rootView, id);
      if (messageMetaLine == null) {
        break missingId;
      }

      id = R.id.message_priority_badge;
      MaterialTextView messagePriorityBadge = ViewBindings.findChildViewById(rootView, id);
      if (messagePriorityBadge == null) {
        break missingId;
      }

      id = R.id.message_screenshot;
      ShapeableImageView messageScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (messageScreenshot == null) {
        break missingId;
      }

      id = R.id.message_sender;
      MaterialTextView messageSender = ViewBindings.findChildViewById(rootView, id);
      if (messageSender == null) {
        break missingId;
      }

      id = R.id.message_text;
      MaterialTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.message_title;
      MaterialTextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new MessageItemCompactBinding((ConstraintLayout) rootView, messageAsk, messageCopy,
          messageDate, messageDelete, messageImage, messageMetaLine, messagePriorityBadge,
          messageScreenshot, messageSender, messageText, messageTitle);
    }
    // getResourceName gives the full name, e.g. "com.github.jalsano:id/message_ask", which becomes
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
