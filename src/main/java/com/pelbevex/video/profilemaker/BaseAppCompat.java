/*
 * Helpers that every screen inherits: a banner ad, a media-scanner nudge, video sharing, the store
 * page and a random rating prompt. Both share paths build the same ACTION_SEND intent in
 * videoIntent. One aims it at a single package and the other hands it to a chooser. When the
 * target package is not installed, sentVideoShare hands control to showDetailApp instead of
 * sending. The rate dialog's positive button also ends in showDetailApp, with this app's own
 * package.
 */
package com.pelbevex.video.profilemaker;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;

import com.pelbevex.mylibs.ConfigLibs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Random;

/**
 * Base of the screens: banner, sharing, store page, media scan, rate dialog and analytics log.
 */
public class BaseAppCompat extends AppCompatActivity {
    private static final String TAG = BaseAppCompat.class.getSimpleName();

    /**
     * Analytics has no service here: the screen name is logged.
     */
    public void sentEventAnalytics(String screenName) {
        Log.i(TAG, "screen " + screenName);
    }

    /**
     * The container id must resolve to a ViewGroup in the current layout, so setContentView has to
     * run before this call. Size and unit id are set before loadAd because AdView needs both
     * before it can load.
     */
    public void addAdmobBaner(int containerId, String unitId, AdSize adSize) {
        AdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId(unitId);
        ((ViewGroup) findViewById(containerId)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Has the media scanner scan the file, so that the gallery shows it.
     */
    public void updateMedia(String path) {
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * Sends the video to app pkg, or opens its store page when it is not installed.
     */
    public void sentVideoShare(String path, String title, String link, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException when pkg is not installed. That
            // exception is the whole installed check, and the early return keeps the send from
            // being started.
            getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            showDetailApp(pkg);
            return;
        }
        // setPackage limits the intent to pkg, so no chooser appears and only that app can take
        // it.
        startActivity(videoIntent(path, title, link).setPackage(pkg));
    }

    public void shareImageAndText(String path, String title, String link) {
        startActivity(Intent.createChooser(videoIntent(path, title, link), title));
    }

    private Intent videoIntent(String path, String title, String link) {
        return new Intent(Intent.ACTION_SEND)
                .setType("video/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)))
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + link);
    }

    /**
     * Opens the store app's page of pkg, or the store's web page when no store app is there.
     */
    public void showDetailApp(String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent.setData(Uri.parse(ConfigLibs.linkPlay + pkg));
        }
        startActivity(intent);
    }

    /**
     * Shows the rate dialog with a chance of one in n.
     */
    public void showDialogRateRadom(int n) {
        // nextInt(n) returns 0 with odds 1/n, so n = 3 shows the dialog about a third of the time
        // and n = 1 always shows it. n must be positive, since nextInt throws on zero or less.
        if (new Random().nextInt(n) != 0) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.strRate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDetailApp(getPackageName());
                    }
                })
                .setNegativeButton(R.string.strLater, null)
                .show();
    }
}
