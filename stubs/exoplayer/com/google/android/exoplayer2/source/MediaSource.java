// Stand-in for ExoPlayer 2 (not served here): media to play; nothing is read from it.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
