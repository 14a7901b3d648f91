// Stand-in for PRDownloader (not served here): completion and error listener, called on the main thread.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
