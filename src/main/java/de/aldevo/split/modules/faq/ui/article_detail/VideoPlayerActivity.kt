/*
 * Plays a single video with ExoPlayer. onCreate reads the video location and a from-file flag from
 * the intent extras. The player is built and prepared in onStart and onResume and released in
 * onPause and onStop. Releasing stores the position, window and play-when-ready state. Because the
 * activity listens to its own player, the next ready state seeks back to the stored position and
 * makes the view visible, so playback continues where it stopped.
 */
package de.aldevo.split.modules.faq.ui.article_detail

import android.net.Uri
import android.os.Bundle
import android.view.View

import com.facebook.common.util.UriUtil
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

import de.aldevo.split.R
import de.aldevo.split.common.base.BaseActivity
import de.aldevo.split.common.constants.AppConstants

import kotlinx.android.synthetic.main.activity_video_player.*

import java.io.File

class VideoPlayerActivity : BaseActivity(), Player.EventListener {
    var player: SimpleExoPlayer? = null

    /**
     * When true, videoUrl holds a local file path that is converted to a file URI before playback.
     */
    var isFromFileURL = false

    var videoUrl = ""

    var playWhenReady = true

    var currentWindow = 0

    var playbackPosition: Long = 0L

    /**
     * Set by releasePlayer so that the next STATE_READY seeks to the stored position exactly once;
     * that seek clears it again.
     */
    var continuePlaying = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        // Throws if the intent has no extras or lacks the URL; a missing file flag reads as false,
        // but absent extras throw on the next line as well.
        videoUrl = intent?.extras?.getString(AppConstants.APP_INTENT_KEY_ARTICLE_VIDEO_URL)!!
        isFromFileURL = intent?.extras?.getBoolean(AppConstants.APP_INTENT_KEY_ARTICLE_VIDEO_FROM_FILE)!!

        btn_back.setOnClickListener {
            onBackPressed()
        }

    }

    private fun initializePlayer() {
        // onStart and onResume both call this method; the null check stops the second call from
        // creating another player, but the media source is still rebuilt and prepared each time.
        if (player == null) {

            val rf = DefaultRenderersFactory(this)
            val ts = DefaultTrackSelector()
            val loadControl = DefaultLoadControl()
            // Create the player
            player = ExoPlayerFactory.newSimpleInstance(rf, ts, loadControl)
            videoview.player = player
            player?.addListener(this)
            player!!.setPlayWhenReady(playWhenReady)
        }
        var uri = Uri.parse(videoUrl)
        if (isFromFileURL) {
            // Wrapping the path as a file URI lets the same extractor source and data source
            // factory read local files and remote URLs alike.
            uri = UriUtil.getUriForFile(File(videoUrl))
        }
        val mediaSource = buildMediaSource(uri)
        // Passing resetPosition true starts from the beginning; the stored position is restored
        // afterwards by the seek in onPlayerStateChanged.
        player?.prepare(mediaSource, true, false)
    }

    private fun buildMediaSource(uri: Uri): MediaSource {
        // Produces DataSource instances through which media data is loaded, from a file URI as
        // well as over HTTP.
        val dataSourceFactory: DataSource.Factory =
                DefaultDataSourceFactory(this, "exoplayer-splitcms")
        // This is the MediaSource representing the media to be played.
        return ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri)
    }

    /**
     * Called from both onPause and onStop; after the first call has nulled the player, let skips
     * the block, so the stored position is not overwritten.
     */
    private fun releasePlayer() {
        player?.let {
            playbackPosition = it.currentPosition
            currentWindow = it.currentWindowIndex
            playWhenReady = it.playWhenReady
            continuePlaying = true
            it.release()
            player = null
        }
    }

    /**
     * Activity Life Cycle Method
     */
    override fun onResume() {
        super.onResume()
        initializePlayer()
    }

    override fun onStart() {
        super.onStart()
        initializePlayer()
    }

    override fun onPause() {
        releasePlayer()
        super.onPause()
    }

    override fun onStop() {
        releasePlayer()
        super.onStop()
    }

    override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {
    }

    override fun onSeekProcessed() {
    }

    override fun onTracksChanged(
            trackGroups: TrackGroupArray?,
            trackSelections: TrackSelectionArray?
    ) {
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // For example, if the player was released at 42000 ms in window 0, the next READY state
        // seeks to (0, 42000), and clearing the flag stops later READY states from seeking again.
        if (playbackState == Player.STATE_READY) {
            if (continuePlaying) {
                continuePlaying = false
                player!!.seekTo(currentWindow, playbackPosition)
            }
            // Shows the player view each time playback reaches the ready state.
            videoview.setVisibility(View.VISIBLE)
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPlayerError(error: ExoPlaybackException?) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }
}
