/*
 * Runs the login and Telegram modals of a TV activity as overlay views switched between VISIBLE
 * and GONE. Login checks the trimmed fields, shows a spinner, disables submit and hands the
 * request to a coroutine on the IO dispatcher. Hiding the login modal picks where focus goes from
 * activeScreen, so that field must be current before hideLoginModal runs. The Telegram modal opens
 * currentTelegramUrl with a view intent and shows an error text if launching fails.
 */
package ir.dorsavik.radio.tv

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ir.dorsavik.radio.tv.databinding.ActivityMainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding

    // --- Logic: Telegram Integration Modal ---
    
    private var currentTelegramUrl: String? = null
    
    /**
     * Starts at HOME, so until it changes, closing the login modal gives focus to btnFavorite.
     */
    private var activeScreen: CurrentScreen = CurrentScreen.HOME
    


    private enum class CurrentScreen {
        HOME, PLAYLIST_DETAIL, SEARCH, LIBRARY, FULLSCREEN_PLAYER
    }


    // --- Authentication Components ---

    private fun setupLoginModal() {
        binding.btnLoginClose.setOnClickListener { hideLoginModal() }
        binding.btnLoginSubmit.setOnClickListener { performLogin() }
        
        // Matches both the keyboard Done action and a key event with Enter, and returning true
        // consumes it so the password field submits instead of passing the key on.
        binding.etPassword.setOnEditorActionListener { _, actionId, event ->
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                performLogin()
                true
            } else false
        }
        
        setupControlFocus(binding.btnLoginClose)
        setupControlFocus(binding.btnLoginSubmit)
    }

    private fun showLoginModal() {
        binding.layoutLoginModal.visibility = View.VISIBLE
        // Clears the error, spinner and disabled submit that an earlier attempt may have left
        // behind.
        binding.tvLoginError.visibility = View.GONE
        binding.pbLoginLoading.visibility = View.GONE
        binding.btnLoginSubmit.isEnabled = true
        
        updateFocusTrapping()
        binding.etUsername.requestFocus()
    }

    private fun hideLoginModal() {
        binding.layoutLoginModal.visibility = View.GONE
        binding.tvLoginError.visibility = View.GONE
        binding.pbLoginLoading.visibility = View.GONE
        updateFocusTrapping()
        
        // Restore focus
        if (activeScreen == CurrentScreen.FULLSCREEN_PLAYER) {
            binding.btnFsFavorite.requestFocus()
        } else if (activeScreen == CurrentScreen.LIBRARY) {
            binding.btnAuthAction.requestFocus()
        } else {
            binding.btnFavorite.requestFocus()
        }
    }

    private fun performLogin() {
        val user = binding.etUsername.text.toString().trim()
        val pass = binding.etPassword.text.toString().trim()

        // The username is checked first: with both fields empty, only the username message shows
        // and focus goes to that field.
        if (user.isEmpty()) {
            binding.tvLoginError.text = "لطفاً نام کاربری را وارد کنید"
            binding.tvLoginError.visibility = View.VISIBLE
            binding.etUsername.requestFocus()
            return
        }
        if (pass.isEmpty()) {
            binding.tvLoginError.text = "لطفاً رمز عبور را وارد کنید"
            binding.tvLoginError.visibility = View.VISIBLE
            binding.etPassword.requestFocus()
            return
        }

        binding.tvLoginError.visibility = View.GONE
        binding.pbLoginLoading.visibility = View.VISIBLE
        // Submit stays disabled while the request runs, which blocks a second request;
        // showLoginModal enables it again.
        binding.btnLoginSubmit.isEnabled = false

        lifecycleScope.launch(Dispatchers.IO) {
            performLoginRequest(user, pass, this@MainActivity)
        }
    }

    private fun setupTelegramModal() {
        binding.btnTelegramClose.setOnClickListener { hideTelegramModal() }
        
        binding.btnTelegramOpen.setOnClickListener {
            val url = currentTelegramUrl ?: return@setOnClickListener
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // runCatching keeps a failed launch, such as an ActivityNotFoundException when no
            // installed app handles the link, from crashing the activity.
            val launched = runCatching { startActivity(intent) }
            if (launched.isFailure) {
                binding.tvTelegramError.text = "اپلیکیشن تلگرام روی تلویزیون نصب نیست؛ کد QR را با گوشی اسکن کنید."
                binding.tvTelegramError.visibility = View.VISIBLE
            }
        }

        setupControlFocus(binding.btnTelegramOpen)
        setupControlFocus(binding.btnTelegramClose)
    }

}
