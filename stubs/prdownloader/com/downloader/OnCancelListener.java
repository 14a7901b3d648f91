// Stand-in for PRDownloader (not served here): listener called on the main thread.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
