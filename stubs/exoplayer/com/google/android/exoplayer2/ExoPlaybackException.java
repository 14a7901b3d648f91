// Stand-in for ExoPlayer 2 (not served here): a playback error.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
