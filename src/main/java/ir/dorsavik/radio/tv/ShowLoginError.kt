/*
 * Takes the login form out of its loading state and shows the error's message, or fixed default
 * text when the throwable has none.
 */
package ir.dorsavik.radio.tv

import android.view.View

/** Shows a login error, re-enabling the submit button. */
fun showLoginError(activity: MainActivity, err: Throwable) {
    activity.binding.pbLoginLoading.visibility = View.GONE
    activity.binding.btnLoginSubmit.isEnabled = true
    activity.binding.tvLoginError.text = err.message ?: defaultLoginErrorMessage()
    activity.binding.tvLoginError.visibility = View.VISIBLE
}

/** Message shown when the login error carries no message of its own. */
private fun defaultLoginErrorMessage(): String = "خطا در ورود به حساب. لطفاً مشخصات را بررسی کنید."
