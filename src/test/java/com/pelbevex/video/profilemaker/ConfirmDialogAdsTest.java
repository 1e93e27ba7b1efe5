/*
 * Robolectric tests for ConfirmDialogAds, run both through VideoMakerActivity's back press and
 * directly. They cover the exit wording and its buttons, the save wording and which IConfirm
 * callback each button fires, and the promo pager. The pager should show the first other app from
 * the application's ads list or hide itself. JUnit makes a new instance per test method, so each
 * test gets a freshly set-up activity.
 */
package com.pelbevex.video.profilemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.json.AdsObject;
import com.pelbevex.video.profilemaker.dialog.ConfirmDialogAds;
import com.pelbevex.video.profilemaker.dialog.IConfirm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogAdsTest {
    /**
     * Cast to MyApplication so the test can set the ads list that the dialog's promo is built
     * from.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final VideoMakerActivity activity = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();

    /**
     * Reads the text of the TextView with the given id inside the dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void backAsksAndExitCloses() {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.exit_warning), text(dialog, R.id.txtTittle));
        assertEquals(activity.getString(R.string.strExit), text(dialog, R.id.btnSave));
        assertEquals(View.GONE, dialog.findViewById(R.id.btnNo).getVisibility());
        // Cancel only dismisses: the activity must not be finishing afterwards.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // A second back press creates a new dialog. Its confirm button runs onDone, which finishes
        // the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWordingCallsOnDoneOrOnFinish() {
        final List<String> calls = new ArrayList<>();
        ConfirmDialogAds dialog = new ConfirmDialogAds(activity).setmIConfirm(new IConfirm() {
            @Override
            public void onDone() {
                calls.add("done");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        // isExit(false) selects the save wording, where btnSave and btnNo are both in use and each
        // closes the dialog.
        dialog.isExit(false);
        dialog.show();
        assertEquals(activity.getString(R.string.save_warning), text(dialog, R.id.txtTittle));
        assertEquals(activity.getString(R.string.strSave), text(dialog, R.id.btnSave));
        dialog.findViewById(R.id.btnSave).performClick();
        assertFalse(dialog.isShowing());
        // The same dialog is shown again, so one IConfirm records both presses in order: done,
        // then finish.
        dialog.show();
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("done", "finish"), calls);
    }

    @Test
    public void promoIsTheFirstOtherAppOrHidden() {
        // The list holds this app's own package, an entry whose last argument is false, then two
        // other apps. The dialog must skip the first two and promote com.example.first rather than
        // second.
        AdsObject self = new AdsObject(app.getPackageName(), "self.png", true);
        AdsObject site = new AdsObject("com.example.site", "site.png", false);
        app.setAdsList(Arrays.asList(self, site, new AdsObject("com.example.first", "promo.png", true),
                new AdsObject("com.example.second", "promo.png", true)));
        Dialog dialog = new ConfirmDialogAds(activity);
        View promo = dialog.findViewById(R.id.viewpagerImage);
        assertEquals(View.VISIBLE, promo.getVisibility());
        promo.performClick();
        assertEquals(Uri.parse(ConfigLibs.linkPlay + "com.example.first"), shadowOf(activity).getNextStartedActivity().getData());

        app.setAdsList(Arrays.asList(self, site));
        // With only this app and the false entry left, no candidate remains and the promo is
        // hidden.
        assertEquals(View.GONE, new ConfirmDialogAds(activity).findViewById(R.id.viewpagerImage).getVisibility());
    }
}
