// Stand-in for PRDownloader (not served here): starts downloads and answers status and pause by id.
package com.downloader;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {
    static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();

    private PRDownloader() {
    }

    /**
     * Ignores the context; only the config is kept.
     */
    public static void initialize(Context context, PRDownloaderConfig config) {
        PRDownloader.config = config;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.status;
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) request.pause();
    }

    static int register(DownloadRequest request) {
        // Ids count up from 1; PRDownloader derives them from url, dirPath and fileName.
        int id = nextId.getAndIncrement();
        requests.put(id, request);
        return id;
    }
}
