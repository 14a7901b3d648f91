// Stand-in for PRDownloader (not served here): the state of a download, looked up by its id.
package com.downloader;

public enum Status {
    RUNNING,
    PAUSED,
    COMPLETED,
    FAILED,
    UNKNOWN
}
