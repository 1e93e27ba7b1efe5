/*
 * Drives PreviewVideoActivity under Robolectric for one clip path. The start helper puts the given
 * ads list on the application, registers the clip with ShadowMediaPlayer so it can be prepared and
 * played, and builds the activity up to resumed with the path as an extra. The first test checks
 * the path label, the media-scan broadcast, the banner, the play/pause toggling across pause and
 * resume, the latest dialog and every share button. The second checks the pager of promoted apps
 * and its timed sliding. Started intents are taken one at a time through nextStarted, so each
 * check must follow the click that started its intent.
 */
package com.pelbevex.video.profilemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.json.AdsObject;
import com.pelbevex.video.profilemaker.ultil.Config;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreviewVideoActivityTest {
    /**
     * Lies under /sdcard, and the path label is expected to show it without that first segment.
     */
    private static final String PATH = "/sdcard/VideoProfileMaker/Video/clip.mp4";
    /**
     * Robolectric gives each test a new application, so the ads list that start sets does not
     * carry over between tests.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    private ActivityController<PreviewVideoActivity> start(AdsObject... ads) {
        // With no arguments the list is empty, which the last check of the second test relies on.
        app.setAdsList(Arrays.asList(ads));
        // Registers a duration of 10000 ms and no preparation delay. The entry is keyed by context
        // and Uri, so it matches only a data source that the activity gives in that same form.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(PATH)), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // setup() runs create, start, resume and makes the window visible, so playback and the
        // pager have already begun when the tests read views.
        return Robolectric.buildActivity(PreviewVideoActivity.class, new Intent().putExtra(Config.SENT_PATH, PATH)).setup();
    }

    /**
     * Each call removes the intent it returns. It gives null when nothing more was started, and
     * the caller's getData then throws.
     */
    private Intent nextStarted(PreviewVideoActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playsTheVideoAndSharesIt() {
        ActivityController<PreviewVideoActivity> controller = start();
        PreviewVideoActivity activity = controller.get();
        View status = activity.findViewById(R.id.iv_play_status);
        View surface = activity.findViewById(R.id.surfaceView);
        // With PATH = /sdcard/VideoProfileMaker/Video/clip.mp4, the expected label is
        // video_save_des followed by /VideoProfileMaker/Video/clip.mp4.
        assertEquals(activity.getString(R.string.video_save_des) + "/VideoProfileMaker/Video/clip.mp4",
                ((TextView) activity.findViewById(R.id.tvPath)).getText().toString());
        // The scan request must be the first broadcast the activity sends.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(PATH)), scan.getData());
        // The banner is the stub AdView, which never shows an ad, yet it must still be placed in
        // the container.
        assertTrue(((ViewGroup) activity.findViewById(R.id.admobBanner)).getChildAt(0) instanceof AdView);

        // Hidden status means the clip is playing. A surface click shows the status and a click on
        // the status hides it again.
        assertEquals(View.GONE, status.getVisibility());
        // Advances the main looper clock by 2000 ms. A progress of at least 1800 allows for the
        // interval at which the bar is updated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(((ProgressBar) activity.findViewById(R.id.progressBarDuration)).getProgress() >= 1800);
        surface.performClick();
        assertEquals(View.VISIBLE, status.getVisibility());
        status.performClick();
        assertEquals(View.GONE, status.getVisibility());
        // While paused, a surface click must leave the status hidden. After resume the same click
        // shows it again.
        controller.pause();
        surface.performClick();
        assertEquals(View.GONE, status.getVisibility());
        controller.resume();
        surface.performClick();
        assertEquals(View.VISIBLE, status.getVisibility());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the latest dialog must open the app's own store page. idle() lets
        // the work posted by that click run first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse(ConfigLibs.linkPlay + app.getPackageName()), nextStarted(activity).getData());

        // Config.FACE is not installed in this test, and the expected intent is that package's
        // store page.
        activity.findViewById(R.id.btnShareFace).performClick();
        assertEquals(Uri.parse(ConfigLibs.linkPlay + Config.FACE), nextStarted(activity).getData());
        // The YouTube button must start this market: URI. The test makes it resolvable by
        // registering a store activity for exactly this intent.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Config.YOUTU));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.packageName = store.activityInfo.applicationInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        activity.findViewById(R.id.btnShareYoutube).performClick();
        assertEquals(market.getData(), nextStarted(activity).getData());

        // Installing Config.INSTA here changes the Instagram button from a store link to a direct
        // send.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = Config.INSTA;
        shadowOf(app.getPackageManager()).installPackage(instagram);
        activity.findViewById(R.id.btnShareInsta).performClick();
        // The send targets Config.INSTA only and carries the clip as a file Uri. Its text must end
        // with the app's own store link.
        Intent send = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Config.INSTA, send.getPackage());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(new File(PATH)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(ConfigLibs.linkPlay + app.getPackageName()));

        activity.findViewById(R.id.btnShareMore).performClick();
        // More shares through the system chooser, with the same kind of ACTION_SEND intent wrapped
        // in EXTRA_INTENT.
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void pagerShowsOnlyOtherAppsAndSlides() {
        AdsObject first = new AdsObject("com.example.first", "first.png", true);
        AdsObject second = new AdsObject("com.example.second", "second.png", true);
        // Four entries go in, yet the pager must hold two pages. The entry for this app's own
        // package and the entry with isapp false are left out.
        ActivityController<PreviewVideoActivity> controller = start(first, new AdsObject(app.getPackageName(), "self.png", true),
                new AdsObject("com.example.site", "site.png", false), second);
        PreviewVideoActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.viewpagerImage);
        assertEquals(2, pager.getAdapter().getCount());
        // The indicator is shown only with more than one page; a single page hides it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indicator).getVisibility());
        // Each 5 s of looper time moves the pager one page on and wraps after the last: 0 to 1,
        // then 1 to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, pager.getCurrentItem());
        // A page opens the store page of the app it shows.
        pager.getChildAt(0).performClick();
        assertEquals(Uri.parse(ConfigLibs.linkPlay + "com.example.first"), nextStarted(activity).getData());
        // Once the activity is destroyed, the slide timer must stop, so 5 more seconds leave the
        // pager on page 0.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, pager.getCurrentItem());

        assertEquals(View.GONE, start(first).get().findViewById(R.id.indicator).getVisibility());
        // An empty ads list hides the whole includeMain section, not just the pager.
        assertEquals(View.GONE, start().get().findViewById(R.id.includeMain).getVisibility());
    }
}
