// Stand-in for ExoPlayer 2 (not served here): data sources for file, asset, content and HTTP URIs; nothing is read.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
