// Stand-in for ExoPlayer 2 (not served here): selected tracks, passed to listeners.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
