// Stand-in for PRDownloader (not served here): the timeouts used by every download.
package com.downloader;

public class PRDownloaderConfig {
    final int readTimeout;
    final int connectTimeout;

    private PRDownloaderConfig(Builder builder) {
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int readTimeout = 30000;
        private int connectTimeout = 30000;

        /** Accepted; downloads are not resumed, so no state is kept between sessions here. */
        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            return this;
        }

        /** In milliseconds. */
        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /** In milliseconds. */
        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
