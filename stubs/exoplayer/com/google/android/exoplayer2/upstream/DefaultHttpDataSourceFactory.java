// Stand-in for ExoPlayer 2 (not served here): HTTP data sources with a user agent; nothing is read.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
