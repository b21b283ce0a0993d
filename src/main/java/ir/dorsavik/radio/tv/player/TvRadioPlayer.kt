package ir.dorsavik.radio.tv.player

import android.content.Context
import android.net.Uri
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import ir.dorsavik.radio.tv.data.ApiClient
import ir.dorsavik.radio.tv.data.models.LyricsData
import ir.dorsavik.radio.tv.data.models.LyricsLine
import ir.dorsavik.radio.tv.data.models.Station
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object TvRadioPlayer {

    private const val SEEK_GUARD_MS = 2200L

    // Sync threshold: pointer moves when (currentTime + THRESH) >= lyric.time
    private const val SYNC_THRESHOLD_SEC = 0.22

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val _currentStation = MutableStateFlow<Station?>(null)
    val currentStation: StateFlow<Station?> = _currentStation.asStateFlow()

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private val _isBuffering = MutableStateFlow(false)
    val isBuffering: StateFlow<Boolean> = _isBuffering.asStateFlow()

    private val _isLive = MutableStateFlow(true)
    val isLive: StateFlow<Boolean> = _isLive.asStateFlow()

    private val _currentTime = MutableStateFlow(0.0)
    val currentTime: StateFlow<Double> = _currentTime.asStateFlow()

    private val _duration = MutableStateFlow(0.0)
    val duration: StateFlow<Double> = _duration.asStateFlow()

    private val _currentLyrics = MutableStateFlow<LyricsData?>(null)
    val currentLyrics: StateFlow<LyricsData?> = _currentLyrics.asStateFlow()

    private val _currentLyricsLine = MutableStateFlow<LyricsLine?>(null)
    val currentLyricsLine: StateFlow<LyricsLine?> = _currentLyricsLine.asStateFlow()

    private val _activeLyricIndex = MutableStateFlow(-1)
    val activeLyricIndex: StateFlow<Int> = _activeLyricIndex.asStateFlow()

    private val _effectivePositionSec = MutableStateFlow(0.0)
    val effectivePositionSec: StateFlow<Double> = _effectivePositionSec.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    val canSeek: Boolean get() = !_isLive.value && _duration.value > 0.0

    private var exo: ExoPlayer? = null
    private var appContext: Context? = null

    // Anchor — set when we (re)start a track. position = baseElapsed + (now - startedWallClock)
    var baseElapsed: Double = 0.0
        private set
    private var playbackStartWallClockMs: Long = 0L
    @Volatile private var seekGuardUntilMs: Long = 0L
    @Volatile private var pendingSeekTargetSec: Double = 0.0
    var isSeeking: Boolean = false
    // Debounce window: at most one auto-advance per ~2.5s
    private var lastAdvanceTimeMs: Long = 0L

    private var tickerJob: Job? = null
    private var lyricsJob: Job? = null
    private var liveRefreshJob: Job? = null
    private var retryJob: Job? = null

    /** Invoked when there is no further track to advance to. */
    var onAutoAdvanceFallback: (() -> Unit)? = null

    private val listener = object : Player.Listener {
        override fun onIsPlayingChanged(playing: Boolean) {
            _isPlaying.value = playing
            if (!playing && exo?.playbackState == Player.STATE_READY) {
                val cur = _currentTime.value
                val dur = _duration.value
                if (!_isLive.value && !isSeeking && System.currentTimeMillis() >= seekGuardUntilMs && dur > 5 && cur >= dur - 1.5) {
                    onTrackCompleted()
                }
            }
        }
        override fun onPlaybackStateChanged(state: Int) {
            _isBuffering.value = state == Player.STATE_BUFFERING
            if (state == Player.STATE_READY) _error.value = null
            if (state == Player.STATE_ENDED && !isSeeking) onTrackCompleted()
        }
        override fun onPlayerError(err: PlaybackException) {
            _error.value = "خطا در پخش: ${err.errorCodeName}"
            scheduleRetry()
        }
    }

    fun onTrackCompleted() {
        val now = System.currentTimeMillis()
        if (now - lastAdvanceTimeMs < 2500) return
        if (System.currentTimeMillis() < seekGuardUntilMs) return
        lastAdvanceTimeMs = now
        scope.launch {
            val tracks = _currentStation.value?.tracks
            if (tracks != null && tracks.size > 1) nextTrack()
            else onAutoAdvanceFallback?.invoke()
        }
    }

    fun init(context: Context) {
        if (exo != null) return
        appContext = context.applicationContext

        // OkHttp data source — uses our shared client
        val okHttpFactory = OkHttpDataSource.Factory(ApiClient.http)

        // Extractor with CBR seeking enabled — allows scrubbing in MP3 streams
        val extractorsFactory = DefaultExtractorsFactory()
            .setConstantBitrateSeekingEnabled(true)
            .setConstantBitrateSeekingAlwaysEnabled(true)

        val mediaSourceFactory = DefaultMediaSourceFactory(okHttpFactory, extractorsFactory)

        val player = ExoPlayer.Builder(context.applicationContext)
            .setMediaSourceFactory(mediaSourceFactory)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .build(),
                /* handleAudioFocus = */ true,
            )
            .setHandleAudioBecomingNoisy(true)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()

        player.addListener(listener)
        exo = player
        startTicker()
    }

    // ── Play ────────────────────────────────────────────────────────────────
    fun play(station: Station, trackIndex: Int? = null) {
        appContext?.let { init(it) }
        val p = exo ?: return

        retryJob?.cancel()
        seekGuardUntilMs = 0L
        pendingSeekTargetSec = 0.0
        _error.value = null
        _currentTime.value = 0.0
        _effectivePositionSec.value = 0.0

        val hasTracks = station.isOnDemand || station.tracks?.isNotEmpty() == true
        val target = if (trackIndex != null && hasTracks) station.withTrackIndex(trackIndex) else station

        _currentStation.value = target
        _isLive.value = !target.isOnDemand
        _duration.value = target.currentTrack?.duration?.toDouble() ?: 0.0
        baseElapsed = target.elapsedSeconds ?: 0.0
        playbackStartWallClockMs = System.currentTimeMillis()

        val url = ApiClient.absolute(target.currentStreamUrl) ?: return
        val artUrl = ApiClient.absolute(target.currentTrackArtwork)

        val metadata = MediaMetadata.Builder()
            .setTitle(target.displayTrackTitle)
            .setArtist(target.displayArtist)
            .setAlbumTitle(target.displayName)
            .setArtworkUri(artUrl?.let(Uri::parse))
            .build()

        val mediaItem = MediaItem.Builder()
            .setUri(url)
            .setMediaId(target.currentTrackId)
            .setMediaMetadata(metadata)
            .build()

        p.stop()
        p.setMediaItem(mediaItem)
        p.prepare()
        p.playWhenReady = true

        startLiveMetadataRefresh(target)
        fetchLyrics(target)
    }

    // ── Seek ────────────────────────────────────────────────────────────────
    fun seekTo(seconds: Double) {
        val p = exo ?: return
        val playerDur = p.duration.takeIf { it != C.TIME_UNSET && it > 0 }?.let { it / 1000.0 } ?: 0.0
        val dur = if (playerDur > 0) playerDur else _duration.value
        val safe = if (dur > 0) seconds.coerceIn(0.0, dur) else seconds.coerceAtLeast(0.0)

        pendingSeekTargetSec = safe
        seekGuardUntilMs = System.currentTimeMillis() + SEEK_GUARD_MS

        _currentTime.value = safe
        _effectivePositionSec.value = safe

        p.seekTo((safe * 1000).toLong())
        updateSyncedLyricForPosition(safe)
    }

    fun skip(seconds: Double) {
        val p = exo ?: return
        val base = if (System.currentTimeMillis() < seekGuardUntilMs) pendingSeekTargetSec
                   else (p.currentPosition.coerceAtLeast(0) / 1000.0)
        seekTo(base + seconds)
    }

    // Find the latest timed line where (now + THRESH) >= t; untimed lines are skipped
    private fun updateSyncedLyricForPosition(sec: Double) {
        val lyr = _currentLyrics.value ?: return
        if (lyr.synced != true) return
        val lines = lyr.lines ?: return
        if (lines.isEmpty()) return

        var newIdx = -1
        for ((i, line) in lines.withIndex()) {
            val t = line.time ?: continue
            if (sec + SYNC_THRESHOLD_SEC >= t) newIdx = i else break
        }

        if (newIdx != _activeLyricIndex.value) _activeLyricIndex.value = newIdx
        val newLine = if (newIdx in lines.indices) lines[newIdx] else null
        if (newLine != _currentLyricsLine.value) _currentLyricsLine.value = newLine
    }

    // ── Ticker (250ms) — sync clock + auto-advance fallback ─────────────────
    private fun startTicker() {
        tickerJob?.cancel()
        tickerJob = scope.launch {
            while (isActive) {
                delay(250)
                val p = exo ?: continue

                // Sync currentTime from player
                val playerDurMs = p.duration
                val playerDur = if (playerDurMs != C.TIME_UNSET && playerDurMs > 0)
                    playerDurMs / 1000.0
                else _currentStation.value?.currentTrack?.duration?.toDouble() ?: 0.0
                _duration.value = playerDur

                val pos = p.currentPosition.coerceAtLeast(0) / 1000.0
                val now = System.currentTimeMillis()
                val effectivePos: Double = if (now < seekGuardUntilMs) {
                    // While seeking, accept player's reported position when it's close to the target
                    if (p.playbackState == Player.STATE_READY &&
                        kotlin.math.abs(pos - pendingSeekTargetSec) < 2.5
                    ) {
                        seekGuardUntilMs = 0L
                        pos.coerceAtMost(if (playerDur > 0) playerDur else Double.MAX_VALUE)
                    } else {
                        if (playerDur > 0) pendingSeekTargetSec.coerceAtMost(playerDur) else pendingSeekTargetSec
                    }
                } else pos.coerceAtMost(if (playerDur > 0) playerDur else Double.MAX_VALUE)

                _currentTime.value = effectivePos

                // Self-driven fallback when STATE_ENDED never fires; a live stream has no end to reach
                if (!_isLive.value && !isSeeking && now >= seekGuardUntilMs && _isPlaying.value &&
                    playerDur > 5 && effectivePos >= playerDur - 0.5
                ) {
                    onTrackCompleted()
                    continue
                }

                // Live tracks: position derived from backend elapsedSeconds for lyrics alignment
                val ly = _currentLyrics.value
                val effectiveSec = if (_isLive.value) {
                    val base = ly?.elapsedSeconds ?: baseElapsed
                    base + (now - playbackStartWallClockMs) / 1000.0
                } else effectivePos

                _effectivePositionSec.value = effectiveSec
                updateSyncedLyricForPosition(effectiveSec)
            }
        }
    }

    // ── Lyrics fetch ────────────────────────────────────────────────────────
    private fun fetchLyrics(station: Station) {
        lyricsJob?.cancel()
        _currentLyrics.value = null
        _currentLyricsLine.value = null
        _activeLyricIndex.value = -1

        lyricsJob = scope.launch(Dispatchers.IO) {
            val lyrics = runCatching {
                ApiClient.api.lyrics(
                    station.genre,
                    station.displayTrackTitle,
                    station.displayArtist,
                    station.currentTrack?.duration,
                )
            }.getOrNull()?.data
            withContext(Dispatchers.Main) {
                _currentLyrics.value = lyrics
                lyrics?.elapsedSeconds?.takeIf { it > 0 }?.let {
                    baseElapsed = it
                    playbackStartWallClockMs = System.currentTimeMillis()
                }
            }
        }
    }

    // ── Track navigation ────────────────────────────────────────────────────
    fun nextTrack() {
        val st = _currentStation.value ?: return
        val tracks = st.tracks ?: return
        if (tracks.isEmpty()) return
        val next = (st.trackIndex ?: 0) + 1
        if (next < tracks.size) play(st, next)
        else onAutoAdvanceFallback?.invoke() ?: play(st, 0)
    }

    fun prevTrack() {
        val st = _currentStation.value ?: return
        val tracks = st.tracks ?: return
        if (tracks.isEmpty()) return
        if (!_isLive.value && _currentTime.value > 5) {
            seekTo(0.0); return
        }
        val prev = if ((st.trackIndex ?: 0) <= 0) tracks.size - 1 else (st.trackIndex ?: 0) - 1
        play(st, prev)
    }

    // ── Play/pause ──────────────────────────────────────────────────────────
    fun togglePlayPause() {
        val p = exo ?: return
        when {
            p.isPlaying -> p.pause()
            p.currentMediaItem == null -> _currentStation.value?.let { play(it) }
            else -> {
                if (p.playbackState == Player.STATE_IDLE) p.prepare()
                p.play()
            }
        }
    }

    fun pause() { exo?.pause() }

    // ── Retry ───────────────────────────────────────────────────────────────
    private fun scheduleRetry() {
        retryJob?.cancel()
        retryJob = scope.launch {
            delay(3000)
            val s = _currentStation.value ?: return@launch
            if (!_isPlaying.value) play(s)
        }
    }

    // ── Live metadata refresh ───────────────────────────────────────────────
    private fun startLiveMetadataRefresh(station: Station) {
        liveRefreshJob?.cancel()
        if (station.isOnDemand) return
        liveRefreshJob = scope.launch {
            while (isActive) {
                delay(15_000)
                if (!_isPlaying.value) continue
                val current = _currentStation.value ?: continue
                val updated = withContext(Dispatchers.IO) {
                    runCatching { ApiClient.api.stations() }.getOrNull()
                        ?.data?.firstOrNull { it.genre == current.genre }
                } ?: continue
                if (updated.title != current.title || updated.artworkUrl != current.artworkUrl) {
                    _currentStation.value = updated
                    baseElapsed = updated.elapsedSeconds ?: 0.0
                    playbackStartWallClockMs = System.currentTimeMillis()
                    updatePlayerMetadata(updated)
                    fetchLyrics(updated)
                }
            }
        }
    }

    private fun updatePlayerMetadata(station: Station) {
        val p = exo ?: return
        val current = p.currentMediaItem ?: return
        val artUrl = ApiClient.absolute(station.currentTrackArtwork)
        val metadata = MediaMetadata.Builder()
            .setTitle(station.displayTrackTitle)
            .setArtist(station.displayArtist)
            .setAlbumTitle(station.displayName)
            .setArtworkUri(artUrl?.let(Uri::parse))
            .build()
        runCatching {
            p.replaceMediaItem(
                p.currentMediaItemIndex,
                current.buildUpon().setMediaMetadata(metadata).build(),
            )
        }
    }

    fun release() {
        tickerJob?.cancel()
        lyricsJob?.cancel()
        liveRefreshJob?.cancel()
        retryJob?.cancel()
        exo?.release()
        exo = null
        _isPlaying.value = false
        _isBuffering.value = false
    }
}
