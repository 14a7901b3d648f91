// Stand-in for PRDownloader (not served here): listener called on the main thread.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
