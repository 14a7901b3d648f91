// Stand-in for ExoPlayer 2 (not served here): the media's timeline, passed to listeners.
package com.google.android.exoplayer2;

public class Timeline {
}
