/*
 * Stand-in for the download library that the maker's shared library carries: the callbacks of one
 * download, called on the main thread.
 */
package com.pelbevex.mylibs.download;

public interface DownloadStatusListenerV1 {
    void onDownloadComplete(DownloadRequest downloadRequest);

    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
