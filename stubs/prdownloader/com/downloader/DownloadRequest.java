// Stand-in for PRDownloader (not served here): one download of a URL to dirPath/fileName on a background thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * start registers the request with PRDownloader for an id, marks it RUNNING and streams the URL on
 * PRDownloader.executor into a temporary file in dirPath, renamed to fileName at the end. Start,
 * progress, pause, completion and error callbacks are all posted to the main thread. pause only
 * flips status, and the read loop checks it before each chunk is written. In this stub a paused
 * download is dropped and cannot be resumed, unlike the library, which resumes it from where it
 * stopped.
 */
public class DownloadRequest {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnProgressListener onProgressListener;
    volatile Status status = Status.UNKNOWN;
    private int downloadId;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    /** Kept for the caller's chain; this stand-in has no cancel call, so it never fires. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id for PRDownloader.getStatus and pause. */
    public int start(final OnDownloadListener listener) {
        downloadId = PRDownloader.register(this);
        status = Status.RUNNING;
        PRDownloader.executor.execute(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        });
        return downloadId;
    }

    void pause() {
        if (status == Status.RUNNING) status = Status.PAUSED;
    }

    private void download(final OnDownloadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
            }
        });
        File target = new File(dirPath, fileName);
        // Written under a temporary name, so a partial file is never taken for a finished one.
        File temp = new File(dirPath, fileName + "." + downloadId + ".temp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(PRDownloader.config.connectTimeout);
            connection.setReadTimeout(PRDownloader.config.readTimeout);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " for " + url);
            final long totalBytes = connection.getContentLengthLong();
            new File(dirPath).mkdirs();
            long currentBytes = 0;
            long lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (status != Status.RUNNING) break;
                    out.write(buffer, 0, read);
                    currentBytes += read;
                    // Progress needs a known size; it is reported once per whole percent.
                    long percent = totalBytes > 0 ? currentBytes * 100 / totalBytes : -1;
                    if (percent >= 0 && percent != lastPercent) {
                        lastPercent = percent;
                        final Progress progress = new Progress(currentBytes, totalBytes);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (onProgressListener != null) onProgressListener.onProgress(progress);
                            }
                        });
                    }
                }
            }
            if (status != Status.RUNNING) {
                // Paused downloads are not resumed here, so the partial file is dropped.
                temp.delete();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (onPauseListener != null) onPauseListener.onPause();
                    }
                });
                return;
            }
            if (target.exists()) target.delete();
            if (!temp.renameTo(target)) throw new IOException("Cannot move " + temp + " to " + target);
            status = Status.COMPLETED;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete();
                }
            });
        } catch (final Exception e) {
            temp.delete();
            status = Status.FAILED;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new Error(e));
                }
            });
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
