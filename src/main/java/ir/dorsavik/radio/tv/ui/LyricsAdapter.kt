/*
 * Binds lyric lines to rows and styles each row by where it sits relative to the current active
 * line. `submitLines` replaces the data and clears the active line. `setActiveIndex` moves the
 * highlight by rebinding the old and new rows and, for timed lyrics the user isn't browsing,
 * scrolls the active row toward the upper part of the list. `onBindViewHolder` works out alpha,
 * text size, shadow and scale from three things: whether the lines are timed, whether the user is
 * browsing, and each row's distance from the active line. Row direction follows whether
 * TvTextUtils judges the lines mostly RTL.
 */
package ir.dorsavik.radio.tv.ui

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ir.dorsavik.radio.tv.R
import ir.dorsavik.radio.tv.data.models.LyricsLine

import kotlin.math.abs

/**
 * RTL-aware lyrics adapter for TV.
 */
class LyricsAdapter(
    private val onLineClick: ((LyricsLine) -> Unit)? = null
) : RecyclerView.Adapter<LyricsAdapter.LyricViewHolder>() {

    class LyricViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val tvText: TextView = root.findViewById(R.id.tvLyricText)
        val tvTranslation: TextView = root.findViewById(R.id.tvLyricTranslation)
    }

    private var lines: List<LyricsLine> = emptyList()
    /**
     * A value of -1 means no line is active yet.
     */
    private var activeLineIndex: Int = -1
    /**
     * When false, every row gets one flat style and the list never auto-scrolls.
     */
    private var hasTimedLines: Boolean = true
    private var rtlLyrics: Boolean = true
    private var showTranslation: Boolean = true
    /**
     * Set by `setUserBrowsing` and also directly when any row gains focus.
     */
    private var isUserBrowsing: Boolean = false

    fun submitLines(newLines: List<LyricsLine>, syncedFlag: Boolean? = null) {
        lines = newLines
        activeLineIndex = -1
        // A null flag counts as true, but lines are timed only if at least one has a time. Passing
        // false makes them untimed even when times exist.
        hasTimedLines = (syncedFlag ?: true) && newLines.any { it.time != null }
        rtlLyrics = TvTextUtils.isMostlyRtl(newLines)
        // Every row's style depends on the values reset above, so all rows are rebound.
        notifyDataSetChanged()
    }

    fun setShowTranslation(show: Boolean) {
        if (showTranslation != show) {
            showTranslation = show
            notifyDataSetChanged()
        }
    }

    fun setUserBrowsing(browsing: Boolean) {
        if (isUserBrowsing != browsing) {
            isUserBrowsing = browsing
            notifyDataSetChanged()
        }
    }

    fun setActiveIndex(index: Int, rv: RecyclerView? = null) {
        // Repeating the same index does nothing: no rebind and no scroll.
        if (activeLineIndex == index) return

        val previous = activeLineIndex
        activeLineIndex = index

        // Update only the old and new rows.
        if (previous >= 0 && previous < lines.size) notifyItemChanged(previous)
        if (index >= 0 && index < lines.size) {
            notifyItemChanged(index)
        } else if (activeLineIndex != -1) {
            notifyDataSetChanged()
        }

        // Scrolls only for timed lyrics, while the user isn't browsing, when the index is valid
        // and a list is supplied.
        if (hasTimedLines && !isUserBrowsing && index in lines.indices && rv != null) {
            val layoutManager = rv.layoutManager as? LinearLayoutManager
            if (layoutManager != null && rv.height > 0) {
                // Keep the active row about 28% of the list height down from the top.
                val offset = (rv.height * 0.28f).toInt()
                // For example, a list 1000 px high puts the active row 280 px below the top.
                layoutManager.scrollToPositionWithOffset(index, offset)
            } else {
                // Used when the layout manager isn't linear or the list hasn't been measured yet.
                rv.smoothScrollToPosition(index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LyricViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_lyric_line, parent, false)
        return LyricViewHolder(view)
    }

    override fun onBindViewHolder(holder: LyricViewHolder, position: Int) {
        val line = lines[position]

        holder.root.layoutDirection = if (rtlLyrics) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        holder.tvText.text = TvTextUtils.sanitizeForTv(line.text)
        holder.tvText.textAlignment = View.TEXT_ALIGNMENT_VIEW_START

        val translation = line.translation?.trim()
        if (showTranslation && !translation.isNullOrEmpty()) {
            holder.tvTranslation.text = TvTextUtils.sanitizeForTv(translation)
            holder.tvTranslation.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            holder.tvTranslation.visibility = View.VISIBLE
        } else {
            holder.tvTranslation.visibility = View.GONE
        }

        // `isPassed` and `distance` only carry meaning once timed lines have an active index of 0
        // or more.
        val isActive = hasTimedLines && position == activeLineIndex
        val isPassed = hasTimedLines && activeLineIndex >= 0 && position < activeLineIndex
        val distance = if (hasTimedLines && activeLineIndex >= 0) abs(position - activeLineIndex) else 0

        // Example with active index 5: row 5 gets 1.0, row 4 gets 0.34, row 6 gets 0.56 and row 8
        // gets 0.38. While browsing, row 4 gets 0.72 and row 8 gets 0.88. With no active line,
        // rows 0–2 get 0.72 and the rest get 0.42.
        val normalAlpha = when {
            !hasTimedLines -> 0.94f
            isActive -> 1.0f
            isUserBrowsing && isPassed -> 0.72f
            isUserBrowsing -> 0.88f
            activeLineIndex >= 0 && isPassed -> 0.34f
            activeLineIndex >= 0 -> if (distance == 1) 0.56f else 0.38f
            position <= 2 -> 0.72f
            else -> 0.42f
        }

        // Inactive rows shrink to 92%, or 96% while browsing, so the active row stands out.
        val activeScale = when {
            !hasTimedLines -> 1.0f
            !isActive && isUserBrowsing -> 0.96f
            !isActive -> 0.92f
            else -> 1.0f
        }

        holder.tvText.setTextColor(Color.WHITE)
        holder.tvText.alpha = normalAlpha
        // Untimed lyrics use a smaller size, 22 against 26.
        holder.tvText.textSize = if (!hasTimedLines) 22f else 26f
        holder.tvText.typeface = Typeface.DEFAULT_BOLD
        holder.tvText.setShadowLayer(
            if (isActive) 14f else 6f,
            0f,
            2f,
            Color.argb(if (isActive) 145 else 96, 0, 0, 0)
        )

        // An inactive translation is 85% of its line's alpha, so 0.56 becomes 0.476. An active one
        // is fixed at 0.88.
        holder.tvTranslation.alpha = if (!isActive) normalAlpha * 0.85f else 0.88f
        holder.tvTranslation.setShadowLayer(8f, 0f, 2f, Color.argb(115, 0, 0, 0))

        // Posting waits for layout, so the row's width and height are known before the pivot is
        // set.
        holder.root.post {
            // Pivot must match RTL orientation.
            holder.root.pivotX = if (rtlLyrics) holder.root.width.toFloat() else 0f
            holder.root.pivotY = holder.root.height / 2f
            holder.root.animate()
                .scaleX(activeScale)
                .scaleY(activeScale)
                .setDuration(260)
                .start()
        }

        holder.root.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // Sets the flag without rebinding, so other rows keep their current style until
                // they are next bound.
                isUserBrowsing = true
                view.animate().scaleX(1.01f).scaleY(1.01f).setDuration(140).start()
                holder.tvText.alpha = 1.0f
            } else {
                // Losing focus restores the scale and alpha worked out at bind time.
                view.animate().scaleX(activeScale).scaleY(activeScale).setDuration(140).start()
                holder.tvText.alpha = normalAlpha
            }
        }

        // `line` is captured at bind time, and a null callback makes the click do nothing.
        holder.root.setOnClickListener { onLineClick?.invoke(line) }
    }

    override fun getItemCount(): Int = lines.size
}
