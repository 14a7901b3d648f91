// Stand-in for ExoPlayer 2 (not served here): track groups, passed to listeners.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
