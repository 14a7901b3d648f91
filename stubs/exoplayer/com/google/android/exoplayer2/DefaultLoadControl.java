// Stand-in for ExoPlayer 2 (not served here): buffering settings; nothing is buffered.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
    public DefaultLoadControl() {
    }
}
