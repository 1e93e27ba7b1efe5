/*
 * Application class, extending MultiDexApplication, that stores the application context and a
 * main-looper Handler in public fields on startup. It also holds a list of AdsObject entries that
 * PreviewVideoActivity reads to fill its ad pager.
 */
package com.pelbevex.video.profilemaker;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import com.pelbevex.mylibs.json.AdsObject;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends MultiDexApplication {

    /**
     * Static and volatile so any thread sees the Handler once onCreate assigns it; it stays null
     * until then.
     */
    public static volatile Handler applicationHandler = null;
    private List<AdsObject> adsList = new ArrayList<>();
    public Context applicationContext = null;
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
        }
    };

    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        applicationHandler = new Handler(applicationContext.getMainLooper());
    }

    public List<AdsObject> getAdsList() {
        return adsList;
    }

    public MyApplication setAdsList(List<AdsObject> adsList) {
        this.adsList = adsList;
        return this;
    }
}
