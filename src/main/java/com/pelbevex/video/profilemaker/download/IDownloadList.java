/*
 * Receives the effect or frame list once DownloadUtil has loaded it from the network or the cache.
 */
package com.pelbevex.video.profilemaker.download;

import java.util.List;

public interface IDownloadList {
    void onDownLoadDone(List<EffectModel> list);
}
