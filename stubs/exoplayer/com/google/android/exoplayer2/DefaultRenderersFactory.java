// Stand-in for ExoPlayer 2 (not served here): renderer settings; nothing is rendered.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
