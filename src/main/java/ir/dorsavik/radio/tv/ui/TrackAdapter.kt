/*
 * Shows a playlist as numbered TV rows in a RecyclerView list adapter and highlights the active
 * track by its adapter position. setActiveIndex stores an index and a playing flag that every
 * binding reads, and it rebinds all rows when either changes. onBindViewHolder fills in the
 * number, title, artist and optional duration, queues the thumbnail through Coil, applies the
 * active styling, and reports clicks as the track plus its position. DiffUtil identifies tracks by
 * resolvedTrackId, while the highlight follows position.
 */
package ir.dorsavik.radio.tv.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

import ir.dorsavik.radio.tv.R
import ir.dorsavik.radio.tv.data.ApiClient
import ir.dorsavik.radio.tv.data.models.PlaylistTrack

class TrackAdapter(
    private val onTrackClick: (PlaylistTrack, Int) -> Unit
) : ListAdapter<PlaylistTrack, TrackAdapter.TrackViewHolder>(TrackDiffCallback) {

    /**
     * -1 matches no row because positions start at 0.
     */
    private var activeTrackIndex: Int = -1
    private var isPlaying: Boolean = false

    /**
     * The highlight depends on shared state and not on any item, so DiffUtil cannot detect it.
     * Unchanged values skip the rebind.
     */
    fun setActiveIndex(index: Int, playing: Boolean) {
        val oldIndex = activeTrackIndex
        val oldPlaying = isPlaying
        activeTrackIndex = index
        isPlaying = playing
        if (oldIndex != index || oldPlaying != playing) {
            notifyDataSetChanged()
        }
    }

    /**
     * Number, highlight and click position all come from the position, which an insert or removal
     * shifts in rows that DiffUtil moves without rebinding, so every row is rebound.
     */
    override fun onCurrentListChanged(previousList: MutableList<PlaylistTrack>, currentList: MutableList<PlaylistTrack>) {
        notifyItemRangeChanged(0, currentList.size)
    }

    class TrackViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val tvIndex: TextView = root.findViewById(R.id.tvTrackIndex)
        val ivThumb: ImageView = root.findViewById(R.id.ivTrackThumb)
        val tvTitle: TextView = root.findViewById(R.id.tvTrackTitle)
        val tvArtist: TextView = root.findViewById(R.id.tvTrackArtist)
        val tvDuration: TextView = root.findViewById(R.id.tvTrackDuration)
        val tvPlaying: TextView = root.findViewById(R.id.tvTrackPlaying)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_track, parent, false)
        return TrackViewHolder(view)
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        val track = getItem(position)
        // Shown one-based: position 0 displays "1".
        holder.tvIndex.text = (position + 1).toString()
        // The placeholder applies when the sanitized title is empty or only whitespace.
        holder.tvTitle.text = TvTextUtils.sanitizeForTv(track.title).ifBlank { "بدون عنوان" }
        holder.tvArtist.text = TvTextUtils.sanitizeForTv(track.artist)
        // A null duration counts as 0. Any value that is not positive hides the field instead of
        // showing a zero time.
        val duration = track.duration ?: 0
        if (duration > 0) {
            holder.tvDuration.text = TvTextUtils.formatTime(duration.toDouble())
            holder.tvDuration.visibility = View.VISIBLE
        } else {
            holder.tvDuration.visibility = View.GONE
        }
        val absUrl = ApiClient.absolute(track.artworkUrl)
        val ivThumb = holder.ivThumb
        val request = ImageRequest.Builder(ivThumb.context)
            .data(absUrl)
            .target(ivThumb)
            .crossfade(true)
            .placeholder(R.drawable.ic_logo)
            .error(R.drawable.ic_logo)
            .transformations(RoundedCornersTransformation(10f))
            .build()
        Coil.imageLoader(ivThumb.context).enqueue(request)
        val isThisTrackActive = position == activeTrackIndex
        // The playing label needs both conditions. The colours below mark the active row even
        // while paused.
        if (isThisTrackActive && isPlaying) {
            holder.tvPlaying.visibility = View.VISIBLE
        } else {
            holder.tvPlaying.visibility = View.GONE
        }
        // Both branches set a colour, so a recycled row loses any earlier highlight.
        holder.tvIndex.setTextColor(if (isThisTrackActive) Color.WHITE else holder.root.context.getColor(R.color.text_gray))
        holder.tvTitle.setTextColor(if (isThisTrackActive) Color.WHITE else holder.root.context.getColor(R.color.text_white))
        holder.root.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // A smaller zoom than the station cards: 1.025 scale and z 6 over 140 ms.
                view.animate().scaleX(1.025f).scaleY(1.025f).translationZ(6f).setDuration(140L).start()
            } else {
                view.animate().scaleX(1f).scaleY(1f).translationZ(0f).setDuration(140L).start()
            }
        }
        // Passes the position from this bind, the same index scheme that setActiveIndex compares
        // against.
        holder.root.setOnClickListener { onTrackClick(track, position) }
    }

    object TrackDiffCallback : DiffUtil.ItemCallback<PlaylistTrack>() {
        /**
         * Rows are matched by resolvedTrackId. Contents are compared with equals.
         */
        override fun areItemsTheSame(oldItem: PlaylistTrack, newItem: PlaylistTrack): Boolean = oldItem.resolvedTrackId == newItem.resolvedTrackId
        override fun areContentsTheSame(oldItem: PlaylistTrack, newItem: PlaylistTrack): Boolean = oldItem == newItem
    }
}
