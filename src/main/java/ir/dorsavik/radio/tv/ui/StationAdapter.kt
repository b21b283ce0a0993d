/*
 * Shows stations as focusable TV cards in a RecyclerView list adapter and marks the card of the
 * station now playing. setActiveStation stores one genre and one playing flag that every binding
 * reads, and it rebinds the whole list when either value changes. onBindViewHolder fills in the
 * text, queues the artwork load with Coil, picks the badge style, sets up the focus zoom and hands
 * clicks back through onStationClick. The genre field serves as the station's identity in two
 * places: diffing and matching the active station.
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

import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

import ir.dorsavik.radio.tv.R
import ir.dorsavik.radio.tv.data.ApiClient
import ir.dorsavik.radio.tv.data.models.Station

class StationAdapter(
    private val onStationClick: (Station) -> Unit
) : ListAdapter<Station, StationAdapter.StationViewHolder>(StationDiffCallback) {

    /**
     * Null marks no station as active. station.genre is a non-null String, so no row can match
     * null.
     */
    private var activeStationGenre: String? = null
    private var isPlaying: Boolean = false

    /**
     * Every row's badge depends on this shared state and not on its own item, so DiffUtil cannot
     * see the change. Calling it again with the same values skips the full rebind.
     */
    fun setActiveStation(genre: String?, playing: Boolean) {
        val oldGenre = activeStationGenre
        val oldPlaying = isPlaying
        activeStationGenre = genre
        isPlaying = playing
        if (oldGenre != genre || oldPlaying != playing) {
            notifyDataSetChanged()
        }
    }

    class StationViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val ivArtwork: ImageView = root.findViewById(R.id.ivStationArtwork)
        val tvTitle: TextView = root.findViewById(R.id.tvStationTitle)
        val tvSubtitle: TextView = root.findViewById(R.id.tvStationSubtitle)
        val layoutPlaying: View = root.findViewById(R.id.layoutPlayingIndicator)
        val tvPlayingBadgeText: TextView = root.findViewById(R.id.tvPlayingBadgeText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_station, parent, false)
        return StationViewHolder(view)
    }

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        val station = getItem(position)
        holder.tvTitle.text = TvTextUtils.sanitizeForTv(station.displayName)
        // The subtitle is the first non-null of artist, genre and category, or an empty string.
        // Because ?: only skips nulls, an empty displayArtist is shown as empty and does not fall
        // through to the genre.
        val rawSubtitle = station.displayArtist ?: station.displayGenre ?: station.category ?: ""
        holder.tvSubtitle.text = TvTextUtils.sanitizeForTv(rawSubtitle)
        val absArtwork = ApiClient.absolute(station.currentTrackArtwork)
        val ivArtwork = holder.ivArtwork
        val request = ImageRequest.Builder(ivArtwork.context)
            .data(absArtwork)
            .target(ivArtwork)
            .crossfade(true)
            .placeholder(R.drawable.ic_logo)
            .error(R.drawable.ic_logo)
            .transformations(RoundedCornersTransformation(14f))
            .build()
        // The load runs asynchronously. ic_logo shows while it loads and also when it fails.
        Coil.imageLoader(ivArtwork.context).enqueue(request)
        // A paused active station gets no badge, because both conditions must hold.
        val isThisPlaying = station.genre == activeStationGenre && isPlaying
        // Live streams are neither on-demand, track-based, nor artist stations
        val isStationLive = !station.isOnDemand && (station.trackCount ?: 0) == 0 && !station.genre.startsWith("artist-")
        if (isThisPlaying) {
            holder.layoutPlaying.visibility = View.VISIBLE
            // Example: isOnDemand false, trackCount null (counted as 0) and genre "jazz" give the
            // live badge. Genre "artist-x" gives the neutral badge.
            if (isStationLive) {
                holder.layoutPlaying.setBackgroundResource(R.drawable.bg_badge_live)
                holder.tvPlayingBadgeText.text = "● LIVE"
            } else {
                holder.layoutPlaying.setBackgroundResource(R.drawable.bg_badge_neutral)
                holder.tvPlayingBadgeText.text = "در حال پخش"
            }
        } else {
            // Set explicitly because a recycled holder may still be VISIBLE from an earlier
            // binding.
            holder.layoutPlaying.visibility = View.GONE
        }
        // Each bind replaces the previous listener. The card grows to 1.07 scale and rises 10 in z
        // over 150 ms, then reverses when it loses focus.
        holder.root.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view.animate().scaleX(1.07f).scaleY(1.07f).translationZ(10f).setDuration(150L).start()
            } else {
                view.animate().scaleX(1f).scaleY(1f).translationZ(0f).setDuration(150L).start()
            }
        }
        // The lambda captures this bind's station, and rebinding replaces it.
        holder.root.setOnClickListener { onStationClick(station) }
    }

    object StationDiffCallback : DiffUtil.ItemCallback<Station>() {
        /**
         * Two stations with the same genre count as the same item. Contents are compared with
         * equals.
         */
        override fun areItemsTheSame(oldItem: Station, newItem: Station): Boolean = oldItem.genre == newItem.genre
        override fun areContentsTheSame(oldItem: Station, newItem: Station): Boolean = oldItem == newItem
    }
}
