// Stand-in for ExoPlayer 2 (not served here): a player that decodes nothing but keeps its state, play flag and position and tells its listeners.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady = false;
    private int windowIndex = 0;
    /** The position when playback last started or stopped, and the clock at that moment. */
    private long positionMs = 0;
    private long positionClockMs = 0;
    private boolean released = false;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        positionMs = getCurrentPosition();
        positionClockMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        notifyPlayerStateChanged();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Buffers, then is ready on the next main-thread turn; nothing is loaded. */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        // Ignores mediaSource and resetState, whereas ExoPlayer loads the source and, with
        // resetState, drops its tracks and manifest.
        if (released) return;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        } else {
            positionMs = getCurrentPosition();
        }
        setPlaybackState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && playbackState == STATE_BUFFERING) setPlaybackState(STATE_READY);
            }
        });
    }

    /** Advances with the clock while ready and playing. */
    public long getCurrentPosition() {
        if (playbackState == STATE_READY && playWhenReady) {
            return positionMs + SystemClock.elapsedRealtime() - positionClockMs;
        }
        return positionMs;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
        positionClockMs = SystemClock.elapsedRealtime();
        // Listeners hear of the seek at once and the state stays as it is, whereas ExoPlayer
        // reports it later, after buffering.
        for (EventListener listener : listeners) listener.onSeekProcessed();
    }

    public void release() {
        positionMs = getCurrentPosition();
        released = true;
        playbackState = STATE_IDLE;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    private void setPlaybackState(int state) {
        positionMs = getCurrentPosition();
        positionClockMs = SystemClock.elapsedRealtime();
        playbackState = state;
        notifyPlayerStateChanged();
    }

    private void notifyPlayerStateChanged() {
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
    }
}
