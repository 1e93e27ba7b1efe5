/*
 * Stand-in for the download library that the maker's shared library carries: downloads each
 * request on a worker thread over HTTP and reports to its listener on the main thread.
 */
package com.pelbevex.mylibs.download;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThinDownloadManager {
    public static final int ERROR_DOWNLOAD_FAILED = 1001;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThinDownloadManager(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize));
    }

    /**
     * Queues the request. An HTTP error fails at once; an I/O error is tried
     * again while the retry policy allows.
     */
    public void add(final DownloadRequest request) {
        // add returns nothing here, unlike the ThinDownloadManager library, whose add returns an
        // int id for the queued download.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DefaultRetryPolicy policy = request.retryPolicy;
                for (int attempt = 0; ; attempt++) {
                    try {
                        download(request, policy.currentTimeout);
                        post(request, -1, null);
                        return;
                    } catch (HttpError e) {
                        post(request, e.code, e.getMessage());
                        return;
                    } catch (IOException e) {
                        if (attempt >= policy.maxRetries) {
                            post(request, ERROR_DOWNLOAD_FAILED, e.toString());
                            return;
                        }
                        policy.currentTimeout += (int) (policy.currentTimeout * policy.backoffMultiplier);
                    }
                }
            }
        });
    }

    private void download(final DownloadRequest request, int timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpError(code, "HTTP " + code);
            }
            final long total = connection.getContentLengthLong();
            long done = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(request.destinationURI.getPath())) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    final long downloaded = done;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int percent = total > 0 ? (int) (downloaded * 100 / total) : 0;
                            request.statusListener.onProgress(request, total, downloaded, percent);
                        }
                    });
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Reports the end of a request: complete when errorCode is -1, failed otherwise. */
    private void post(final DownloadRequest request, final int errorCode, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorCode == -1) {
                    request.statusListener.onDownloadComplete(request);
                } else {
                    request.statusListener.onDownloadFailed(request, errorCode, message);
                }
            }
        });
    }

    private static class HttpError extends IOException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
