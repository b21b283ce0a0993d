/*
 * Manages the screens of a TV player activity: a fullscreen player overlay that opens over other
 * screens and closes back to them, a lyrics mode that rearranges that overlay, and a search box
 * that searches as text changes. showFullscreenPlayer saves the screen to return to, shows the
 * overlay, recomputes focus blocking and then applies lyrics mode; hideFullscreenPlayer does the
 * same steps in reverse and moves focus to a control on the restored screen. updateFocusTrapping
 * reads overlay visibility, so it has to run after each visibility change to keep D-pad focus
 * inside the topmost overlay.
 */
package ir.dorsavik.radio.tv

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import ir.dorsavik.radio.tv.databinding.ActivityMainBinding
import ir.dorsavik.radio.tv.player.TvRadioPlayer
import ir.dorsavik.radio.tv.ui.LyricsAdapter

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    private lateinit var lyricsAdapter: LyricsAdapter

    private enum class CurrentScreen { HOME, PLAYLIST_DETAIL, SEARCH, LIBRARY, FULLSCREEN_PLAYER }
    private var activeScreen = CurrentScreen.HOME
    /**
     * The screen restored on close; the guard in showFullscreenPlayer keeps it from ever becoming
     * FULLSCREEN_PLAYER there.
     */
    private var previousScreen = CurrentScreen.HOME

    /**
     * Read here only to set the translate button's selected state.
     */
    private var showLyricTranslation = true
    private var isFullscreenLyricsMode = false

    /** شل تمام‌صفحهٔ پخش + متن تمام‌صفحه */
    private fun setFullscreenLyricsMode(enabled: Boolean) {
        isFullscreenLyricsMode = enabled
        val lyricData = TvRadioPlayer.currentLyrics.value
        // hasLyrics is false for null lyrics or zero lines; hasTranslation needs at least one line
        // with a non-blank translation, so lyrics without translations hide the translate button.
        val hasLyrics = !lyricData?.lines.isNullOrEmpty()
        val hasTranslation = lyricData?.lines?.any { !it.translation.isNullOrBlank() } == true

        (binding.ivFsArtwork.layoutParams as ConstraintLayout.LayoutParams).apply {
            // In lyrics mode the artwork fills the full constrained width as a dimmed backdrop
            // (alpha 0.72 below); otherwise it takes 62%. Reassigning layoutParams makes the view
            // pick up the changed value.
            matchConstraintPercentWidth = if (enabled) 1.0f else 0.62f
            binding.ivFsArtwork.layoutParams = this
        }
        binding.ivFsArtwork.setLyricsBackdropMode(enabled)
        /** تصویر متنی: لبهٔ استاندارد لایهٔ تصویر؛ متن تمام‌صفحه فقط لایهٔ تیره */
        binding.ivFsArtwork.setFadeTrailingEdge(!enabled)
        binding.ivFsArtwork.setFadeBottom(false)
        binding.ivFsArtwork.alpha = if (enabled) 0.72f else 1f

        binding.viewFsLyricsVeil.visibility = if (enabled) View.VISIBLE else View.GONE

        binding.viewFsArtworkSpace.visibility = if (enabled) View.GONE else View.VISIBLE

        (binding.layoutFsControlsColumn.layoutParams as LinearLayout.LayoutParams).apply {
            // In lyrics mode the controls (weight 4) and lyrics section (weight 6) split the
            // shared space 40/60; outside it the lyrics section is GONE and takes no share.
            weight = if (enabled) 4f else 4.8f
            binding.layoutFsControlsColumn.layoutParams = this
        }
        (binding.layoutFsLyricsSection.layoutParams as LinearLayout.LayoutParams).apply {
            weight = 6f
            binding.layoutFsLyricsSection.layoutParams = this
        }

        binding.layoutFsLyricsSection.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.cardFsLyricsMiniArt.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.btnFsTranslateToggle.visibility =
            if (enabled && hasTranslation) View.VISIBLE else View.GONE
        binding.btnFsTranslateToggle.isSelected = showLyricTranslation
        binding.btnFsToggleLyrics.isSelected = enabled
        binding.btnFsToggleLyrics.text = if (enabled) "نمایش کاور" else "متن ترانه"

        if (enabled) {
            lyricsAdapter.setUserBrowsing(false)
            val idx = TvRadioPlayer.activeLyricIndex.value
            // Both checks test for a non-empty line list, so this branch runs only when there are
            // lines to show; otherwise focus goes to the play button.
            if (hasLyrics && lyricData?.lines.orEmpty().isNotEmpty()) {
                // Deferred with post so the index and focus are applied later on the UI thread,
                // after the visibility and weight changes above, rather than while the list may
                // still be unlaid.
                binding.rvLyrics.post {
                    lyricsAdapter.setActiveIndex(idx, binding.rvLyrics)
                    binding.rvLyrics.requestFocus()
                }
            } else {
                binding.btnFsPlayPause.requestFocus()
            }
        } else {
            binding.btnFsPlayPause.requestFocus()
        }
    }

    private fun showFullscreenPlayer(openLyrics: Boolean = false) {
        // Reopening while already fullscreen, for example to switch into lyrics, keeps the earlier
        // return screen instead of overwriting it.
        if (activeScreen != CurrentScreen.FULLSCREEN_PLAYER) previousScreen = activeScreen
        activeScreen = CurrentScreen.FULLSCREEN_PLAYER
        binding.layoutFullscreenPlayer.visibility = View.VISIBLE
        updateFocusTrapping()
        setFullscreenLyricsMode(openLyrics)
    }

    private fun hideFullscreenPlayer() {
        // Resets the overlay to cover layout before hiding it; the focus this requests on the
        // fullscreen play button is then replaced by the request below.
        setFullscreenLyricsMode(false)
        binding.layoutFullscreenPlayer.visibility = View.GONE
        activeScreen = previousScreen
        updateFocusTrapping()

        when (previousScreen) {
            CurrentScreen.LIBRARY -> binding.btnAuthAction.requestFocus()
            CurrentScreen.SEARCH -> binding.etSearch.requestFocus()
            CurrentScreen.HOME -> binding.btnExpandPlayer.requestFocus()
            CurrentScreen.PLAYLIST_DETAIL -> binding.btnBackFromPlaylist.requestFocus()
            CurrentScreen.FULLSCREEN_PLAYER -> binding.btnPlayPause.requestFocus()
            else -> binding.btnPlayPause.requestFocus()
        }
    }

    private fun updateFocusTrapping() {
        val isTelegramVisible = binding.layoutTelegramModal.visibility == View.VISIBLE
        val isModalVisible = binding.layoutLoginModal.visibility == View.VISIBLE
        val isFullscreenVisible = binding.layoutFullscreenPlayer.visibility == View.VISIBLE
        // Example: with the login modal over the fullscreen player, the rail, content, panel and
        // fullscreen player all block focus, while the login modal stays focusable unless the
        // Telegram modal is also visible.
        val isOverlayVisible = isTelegramVisible || isModalVisible || isFullscreenVisible

        binding.navRail.descendantFocusability =
            if (isOverlayVisible) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS
        binding.contentContainer.descendantFocusability =
            if (isOverlayVisible) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS
        binding.nowPlayingPanel.descendantFocusability =
            if (isOverlayVisible) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS

        binding.layoutFullscreenPlayer.descendantFocusability =
            if (isTelegramVisible || isModalVisible) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS

        binding.layoutLoginModal.descendantFocusability =
            if (isTelegramVisible) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS
    }

    private fun setupSearch() {
        binding.btnClearSearch.setOnClickListener {
            binding.etSearch.text.clear()
            // When text was present, clearing it also fires the text watcher below, which searches
            // the empty query too.
            performSearch("")
        }

        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                val query = binding.etSearch.text?.toString()?.trim().orEmpty()
                performSearch(query)
                binding.rvSearchResults.requestFocus()
                true
            } else {
                false
            }
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit with trimmed text, so "  abc " and "abc" send the same query.
                val query = s?.toString()?.trim().orEmpty()
                performSearch(query)
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

}
