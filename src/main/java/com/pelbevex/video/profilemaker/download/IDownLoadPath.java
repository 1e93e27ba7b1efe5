/*
 * Result callback for DownloadEffect: onCompleted with the local file path on success, onCancel on
 * rejection or failure.
 */
package com.pelbevex.video.profilemaker.download;

public interface IDownLoadPath {
    void onCompleted(String path);
    void onCancel();
}
