// Stand-in for ExoPlayer 2 (not served here): playback speed settings, passed to listeners.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
