/*
 * Holds typed references to the views of one message item layout, which is rooted in a
 * ConstraintLayout. inflate builds the tree and hands its root to bind, and bind can also take an
 * existing tree. bind looks up eleven views by ID in alphabetical order of their names. It either
 * constructs a binding holding all of them or throws a NullPointerException naming the first
 * missing one.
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

/**
 * Backs {@code R.layout.message_item}.
 */
public final class MessageItemBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, typed as a ConstraintLayout.
   */
  @NonNull private final ConstraintLayout rootView;

  /**
   * Bound only as a LinearLayout container; any views inside it get no fields here and have to be
   * found through it.
   */
  @NonNull public final LinearLayout messageAsk;

  @NonNull public final ImageButton messageCopy;

  @NonNull public final MaterialTextView messageDate;

  @NonNull public final ImageButton messageDelete;

  @NonNull public final ShapeableImageView messageImage;

  /**
   * Like messageAsk, bound as a container only.
   */
  @NonNull public final LinearLayout messageMetaLine;

  @NonNull public final MaterialTextView messagePriorityBadge;

  @NonNull public final ShapeableImageView messageScreenshot;

  @NonNull public final MaterialTextView messageSender;

  @NonNull public final MaterialTextView messageText;

  @NonNull public final MaterialTextView messageTitle;

  /**
   * Private, so instances come only from bind once all eleven lookups succeed.
   */
  private MessageItemBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout messageAsk,
      @NonNull ImageButton messageCopy, @NonNull MaterialTextView messageDate,
      @NonNull ImageButton messageDelete, @NonNull ShapeableImageView messageImage,
      @NonNull LinearLayout messageMetaLine,
      @NonNull MaterialTextView messagePriorityBadge,
      @NonNull ShapeableImageView messageScreenshot,
      @NonNull MaterialTextView messageSender, @NonNull MaterialTextView messageText,
      @NonNull MaterialTextView messageTitle) {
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

  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent but not attached, so root is the ConstraintLayout itself with
    // LayoutParams for parent; attaching happens through addView below.
    View root = inflater.inflate(R.layout.message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from message_ask to message_title, and the first null breaks out with id set to
    // that ID. For example, a layout lacking both message_delete and message_text reports
    // message_delete, because its lookup comes earlier.
    missingId: {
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

      // Throws ClassCastException if the root element is not a ConstraintLayout.
      return new MessageItemBinding((ConstraintLayout) rootView, messageAsk, messageCopy,
          messageDate, messageDelete, messageImage, messageMetaLine, messagePriorityBadge,
          messageScreenshot, messageSender, messageText, messageTitle);
    }
    // Turns the integer ID into a package:id/name string for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
