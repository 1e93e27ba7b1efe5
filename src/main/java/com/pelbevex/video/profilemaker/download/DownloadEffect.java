/*
 * Starts one background download of an effect or frame file into a hidden file in the matching
 * local folder, and reports the result through IDownLoadPath. The constructor builds the target
 * path and the source URL, refuses any path that resolves outside the folder, and queues the
 * request. The inner listener then passes progress to the ProgressBar. On success it reports the
 * local path; on failure it reports onCancel and deletes the partial file.
 */
package com.pelbevex.video.profilemaker.download;

import android.net.Uri;
import android.widget.ProgressBar;

import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.download.DefaultRetryPolicy;
import com.pelbevex.mylibs.download.DownloadRequest;
import com.pelbevex.mylibs.download.DownloadStatusListenerV1;
import com.pelbevex.mylibs.download.ThinDownloadManager;
import com.pelbevex.video.profilemaker.ultil.FileUtil;

import java.io.File;
import java.io.IOException;

public class DownloadEffect {


    private IDownLoadPath mIDownLoad;

    private String path;

    private ProgressBar progressBar;
    private boolean isEffect = true;

    public DownloadEffect(ThinDownloadManager downloadManager, IDownLoadPath IDownLoadPath, String fileName, ProgressBar progressBar, boolean isEffect) {
        this.mIDownLoad = IDownLoadPath;
        this.progressBar = progressBar;
        this.progressBar.setProgress(0);
        this.isEffect = isEffect;

        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 3, 2f);
        Uri downloadUri = null;
        String folder;
        if (isEffect) {
            folder = FileUtil.getEffectFolder();
            // The file name gets a leading dot, e.g. "snow.mp4" becomes folder + "/.snow.mp4".
            // EffectAdapter rebuilds this same path to test whether the file is already
            // downloaded.
            path = folder + "/" + "." + fileName;
            downloadUri = Uri.parse(ConfigLibs.video_effect + fileName);
        } else {
            folder = FileUtil.getImageBorder();
            path = folder + "/" + "." + fileName;
            downloadUri = Uri.parse(ConfigLibs.video_frame + fileName);
        }

        // A fileName with "../" segments could resolve outside the folder. Such a name is reported
        // through onCancel and nothing is queued.
        if (!isInsideFolder(folder, path)) {
            mIDownLoad.onCancel();
            return;
        }

        Uri destinationUri = Uri.parse(path);
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                .setRetryPolicy(retryPolicy)
                .setDownloadContext(fileName)
                .setStatusListener(new MyDownloadDownloadStatusListenerV1());


        downloadManager.add(downloadRequest);
    }

    /**
     * Canonicalises both paths and requires the target to start with the folder plus a separator.
     * So neither the folder itself nor a sibling such as "effects2" passes, and any IOException
     * counts as outside.
     */
    private static boolean isInsideFolder(String folder, String target) {
        try {
            String base = new File(folder + "/").getCanonicalPath();
            String resolved = new File(target).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return resolved.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private class MyDownloadDownloadStatusListenerV1 implements DownloadStatusListenerV1 {

        @Override
        public void onDownloadComplete(DownloadRequest downloadRequest) {
            // Reports the path computed in the constructor, not one taken from the request.
            mIDownLoad.onCompleted(path);
        }

        @Override
        public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
            // onCancel is signalled before the partial file is removed.
            mIDownLoad.onCancel();
            FileUtil.deleteFile(path);

        }

        @Override
        public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
            progressBar.setProgress(progress);
        }
    }
}
