/*
 * Shows the user's playlists as focusable TV cards in a RecyclerView through ListAdapter. The diff
 * callback matches rows by playlist id and redraws a row only when the two items are not equal.
 * Binding fills the title, description and track-count badge, loads the rounded cover image, and
 * attaches focus and click listeners. A click hands the bound playlist to onPlaylistClick.
 */
package ir.dorsavik.radio.tv.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import ir.dorsavik.radio.tv.R
import ir.dorsavik.radio.tv.data.ApiClient
import ir.dorsavik.radio.tv.data.models.PlaylistSummary

class UserPlaylistAdapter(
    private val onPlaylistClick: (PlaylistSummary) -> Unit
) : ListAdapter<PlaylistSummary, UserPlaylistAdapter.PlaylistViewHolder>(PlaylistDiffCallback) {

    class PlaylistViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val ivCover: ImageView = root.findViewById(R.id.ivPlaylistCover)
        val tvTitle: TextView = root.findViewById(R.id.tvPlaylistTitle)
        val tvDescription: TextView = root.findViewById(R.id.tvPlaylistDescription)
        val tvBadge: TextView = root.findViewById(R.id.tvPlaylistBadge)
    }

    object PlaylistDiffCallback : DiffUtil.ItemCallback<PlaylistSummary>() {
        override fun areItemsTheSame(oldItem: PlaylistSummary, newItem: PlaylistSummary): Boolean {
            // Matching by id lets an edited playlist update in place instead of being removed and
            // inserted again.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: PlaylistSummary, newItem: PlaylistSummary): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_user_playlist, parent, false)
        return PlaylistViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val playlist = getItem(position)

        // Text is cleaned before display. If nothing printable remains, a fixed Persian fallback
        // label is shown instead.
        holder.tvTitle.text = TvTextUtils.sanitizeForTv(playlist.title).ifBlank { "پلی‌لیست" }
        holder.tvDescription.text = TvTextUtils.sanitizeForTv(playlist.description).ifBlank { "پلی‌لیست شخصی" }
        // A missing track count is shown as 0.
        holder.tvBadge.text = "${playlist.trackCount ?: 0} آهنگ"


        val fullUrl = ApiClient.absolute(playlist.coverUrl)
        // Both the placeholder and the error image are the app logo, so a missing or failing cover
        // never leaves an empty slot.
        holder.ivCover.load(fullUrl) {
            crossfade(true)
            placeholder(R.drawable.ic_logo)
            error(R.drawable.ic_logo)
            transformations(RoundedCornersTransformation(14f))
        }

        // Holders are recycled, and setting listeners on every bind replaces the earlier ones, so
        // focus and clicks always refer to the playlist bound now. The focused card is enlarged
        // and raised, and both animations take 150 ms.
        holder.root.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view.animate().scaleX(1.07f).scaleY(1.07f).translationZ(10f).setDuration(150).start()
            } else {
                view.animate().scaleX(1f).scaleY(1f).translationZ(0f).setDuration(150).start()
            }
        }

        holder.root.setOnClickListener { onPlaylistClick(playlist) }
    }
}
