// Stand-in for ExoPlayer 2 (not served here): track selection settings; nothing is selected.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector() {
    }
}
