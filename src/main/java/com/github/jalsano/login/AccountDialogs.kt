/*
 * Builds and runs two account dialogs, sign-up and password recovery, which check their fields
 * locally through AccountForm and then call the authorization API. Each dialog's positive button
 * is created with no listener and is given its click handler only after the dialog is shown, so a
 * failed check leaves the dialog open. While a request is pending the button is disabled; a
 * failure re-enables it and shows a snackbar, and a success dismisses the dialog. After a
 * successful sign-up, onRegistered runs and, for an unverified account, a check-your-email notice
 * follows.
 */
package com.github.jalsano.login

import android.app.Activity
import android.text.method.LinkMovementMethod
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import com.github.jalsano.R
import com.github.jalsano.Settings
import com.github.jalsano.Utils
import com.github.jalsano.api.Callback
import com.github.jalsano.api.ClientFactory
import com.github.jalsano.api.RegisterRequest
import com.github.jalsano.api.ResetPasswordRequest
import com.github.jalsano.databinding.DialogRecoveryBinding
import com.github.jalsano.databinding.DialogRegisterBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.tinylog.kotlin.Logger

/** Sign-up and password-recovery dialogs. */
class AccountDialogs(
    private val activity: Activity,
    private val settings: Settings,
    private val onRegistered: (email: String) -> Unit,
) {
    fun showRegister(prefillEmail: String = "") {
        val binding = DialogRegisterBinding.inflate(activity.layoutInflater)
        binding.registerEmailEditext.setText(prefillEmail)
        // The consent text is a string resource holding HTML, so it is parsed into styled text
        // with links.
        binding.registerConsent.text = HtmlCompat.fromHtml(
            binding.registerConsent.context.getString(R.string.register_consent),
            HtmlCompat.FROM_HTML_MODE_LEGACY,
        )
        // Without this movement method, links inside the consent text would render but not respond
        // to taps.
        binding.registerConsent.movementMethod = LinkMovementMethod.getInstance()

        val dialog = MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.register)
            .setView(binding.root)
            .setPositiveButton(R.string.register_submit, null)
            .setNegativeButton(R.string.cancel, null)
            .create()
        // Replace the default click handler so the dialog stays open on validation errors.
        dialog.setOnShowListener {
            // getButton only returns the button once the dialog has been shown, which is why the
            // handler is bound here.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener { submitRegister(dialog, binding) }
        }
        dialog.show()
    }

    private fun submitRegister(dialog: AlertDialog, binding: DialogRegisterBinding) {
        val email = binding.registerEmailEditext.text.toString().trim()
        val password = binding.registerPasswordEditext.text.toString()
        val repeat = binding.registerPasswordRepeatEditext.text.toString()

        // Clearing all three errors first means only the problem found by this attempt stays
        // visible.
        binding.registerEmail.error = null
        binding.registerPassword.error = null
        binding.registerPasswordRepeat.error = null
        // Checks run in order and stop at the first failure, so an invalid email together with a
        // short password shows only the email error.
        when {
            !AccountForm.isValidEmail(email) ->
                binding.registerEmail.error = activity.getString(R.string.register_error_email)
            !AccountForm.isValidPassword(password) ->
                binding.registerPassword.error = activity.getString(R.string.register_error_password)
            password != repeat ->
                binding.registerPasswordRepeat.error =
                    activity.getString(R.string.register_error_password_mismatch)
            else -> {
                val submit = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                // Disabling the button stops repeated taps from sending duplicate requests while
                // the call is pending.
                submit.isEnabled = false
                ClientFactory.authApi(settings).register(RegisterRequest(email, password))
                    .enqueue(Callback.callInUI(activity, { registered ->
                        Logger.info("Registered $email, verified=${registered.verified}")
                        dialog.dismiss()
                        // onRegistered is called whether or not the account is verified, and
                        // before the check-email notice is shown.
                        onRegistered(email)
                        if (!registered.verified) {
                            showCheckEmail(email)
                        }
                    }, { error ->
                        submit.isEnabled = true
                        // Falls back to the generic error text when the response body yields no
                        // usable message.
                        val description = AccountForm.serverErrorDescription(error.body)
                            ?: activity.getString(R.string.other_error)
                        Utils.showSnackBar(
                            activity, activity.getString(R.string.register_failed, description),
                        )
                    }))
            }
        }
    }

    private fun showCheckEmail(email: String) {
        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.register_check_email_title)
            .setMessage(activity.getString(R.string.register_check_email, email))
            .setPositiveButton(R.string.done, null)
            .show()
    }

    /**
     * Uses the same show-then-bind pattern as showRegister, so an invalid email keeps the dialog
     * open.
     */
    fun showRecovery(prefillEmail: String = "") {
        val binding = DialogRecoveryBinding.inflate(activity.layoutInflater)
        binding.recoveryEmailEditext.setText(prefillEmail)
        val dialog = MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.recovery_title)
            .setMessage(R.string.recovery_message)
            .setView(binding.root)
            .setPositiveButton(R.string.recovery_submit, null)
            .setNegativeButton(R.string.cancel, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener { submitRecovery(dialog, binding) }
        }
        dialog.show()
    }

    private fun submitRecovery(dialog: AlertDialog, binding: DialogRecoveryBinding) {
        val email = binding.recoveryEmailEditext.text.toString().trim()
        binding.recoveryEmail.error = null
        if (!AccountForm.isValidEmail(email)) {
            binding.recoveryEmail.error = activity.getString(R.string.register_error_email)
            return
        }
        val submit = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        submit.isEnabled = false
        ClientFactory.authApi(settings).requestPasswordReset(ResetPasswordRequest(email))
            .enqueue(Callback.callInUI(activity, {
                dialog.dismiss()
                Utils.showSnackBar(activity, activity.getString(R.string.recovery_sent, email))
            }, {
                // Re-enabling the button with the dialog still open lets the user retry without
                // re-entering the email.
                submit.isEnabled = true
                Utils.showSnackBar(activity, activity.getString(R.string.recovery_failed))
            }))
    }
}
