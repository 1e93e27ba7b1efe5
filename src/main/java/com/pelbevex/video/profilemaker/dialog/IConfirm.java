/*
 * Callback for ConfirmDialogAds: onDone for the Save/Exit button, onFinish for the No button.
 */
package com.pelbevex.video.profilemaker.dialog;

/**
 * interface dialog
 */

public interface IConfirm {
    void onDone();
    void onFinish();
}
