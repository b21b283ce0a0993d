/*
 * Resets the login form after a successful sign-in, then hides the login modal before showing the
 * library.
 */
package ir.dorsavik.radio.tv

import android.view.View

/**
 * Applies a successful authentication to the visible login UI state:
 * stops the spinner, re-enables the submit button, clears the password
 * field and closes the modal.
 */
fun onLoginSucceeded(activity: MainActivity) {
    activity.binding.pbLoginLoading.visibility = View.GONE
    activity.binding.btnLoginSubmit.isEnabled = true
    activity.binding.etPassword.text.clear()
    activity.hideLoginModal()
    activity.showLibrary()
}
