/*
 * Loads the list of effects or frames for the picker and hands it to IDownloadList. With a network
 * connection it fetches the JSON on a background AsyncTask, parses it with EffectReader, and
 * caches the raw JSON in shared preferences under a key chosen by isEffect. Without a connection,
 * or when the fetch yields nothing, it falls back to the cached JSON. Results build up in
 * listData, which is what onDownLoadDone receives.
 */
package com.pelbevex.video.profilemaker.download;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.MySharedPreferences;
import com.pelbevex.mylibs.json.GetJSONObject;
import com.pelbevex.mylibs.util.CheckNetworkConnection;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Load json filter video
 */


public class DownloadUtil {


public DownloadUtil(Activity activity, MySharedPreferences mySharedPreferences, IDownloadList mIDownloadList, boolean isEffect) {
    this.mySharedPreferences = mySharedPreferences;
    this.mIDownloadList = mIDownloadList;
    // Connectivity is checked once, at construction. keyData is set before either branch because
    // both the task and addEffectLocal read or write it.
    boolean isConnect = CheckNetworkConnection.isConnectionAvailable(activity);
    if (isEffect) {
        keyData = keyDataEffects;
    } else {
        keyData = keyDataFrames;
    }
    if (isConnect) {
        if (isEffect) {
            new RequestEffectTask(activity).execute(ConfigLibs.json_effect);
        } else {
            new RequestEffectTask(activity).execute(ConfigLibs.json_frames);
        }
    } else {
        addEffectLocal();
    }
}

/**
 * An empty cache or unparsable cached JSON adds nothing, and onDownLoadDone still reports
 * listData. Results are appended to listData.
 */
private void addEffectLocal() {
    String data = mySharedPreferences.get(keyData, "");
    if (data.length() != 0) {
        List<EffectModel> object = jsonObjectToEffects(data);
        if (object != null) {
            listData.addAll(object);
        }
    }
    mIDownloadList.onDownLoadDone(listData);
}

/**
 * Returns null instead of throwing when the text is not valid JSON or lacks the expected fields,
 * so callers check for null.
 */
private List<EffectModel> jsonObjectToEffects(String data) {
    try {
        return EffectReader.getHome(new JSONObject(data));
    } catch (JSONException e) {
        Log.e(TAG, "JSONException jsonObjectToEffects");
        return null;
    }
}


private class RequestEffectTask extends AsyncTask<String, Void, List<EffectModel>> {
    Throwable error;
    /**
     * Held weakly so the task does not keep a finished activity alive.
     */
    private final WeakReference<Activity> activityWeakRef;

    public RequestEffectTask(Activity activity) {
        this.activityWeakRef = new WeakReference<Activity>(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<EffectModel> doInBackground(String... URL) {
        // Any exception while fetching or parsing leaves this null, and onPostExecute then falls
        // back to the cache.
        List<EffectModel> listEffect = null;
        try {
            JSONObject jsonObject = getJsonObject(URL[0]);
            if (jsonObject != null) {
                // The response is cached only once EffectReader accepts it, so a rejected body
                // keeps the last good cache.
                listEffect = EffectReader.getHome(jsonObject);
                mySharedPreferences.put(keyData, jsonObject.toString());
                return listEffect;
            } else {
                Log.e(TAG, "doInBackground :jsonObject = null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listEffect;
    }

    /**
     * Fetch errors are logged and turned into null instead of propagating.
     */
    public JSONObject getJsonObject(String path) {
        JSONObject jsonObject = null;
        try {
            jsonObject = GetJSONObject.getJSONObject(path);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() + "");
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(List<EffectModel> listEffect) {
        super.onPostExecute(listEffect);
        // Get a reference to the activity if it is still there
        Activity activity = activityWeakRef.get();
        // When the activity is gone or finishing, no callback is made at all.
        if (activity == null || activity.isFinishing()) return;

        if (error != null && error instanceof IOException) {
            addEffectLocal();
        } else if (error != null) {
            addEffectLocal();
        } else if (listEffect != null) {
            if (listData.size() != 0) {
                listData.addAll(listEffect);
                mIDownloadList.onDownLoadDone(listData);
            } else {
                addEffectLocal();
            }
        } else {
            addEffectLocal();
        }
    }
}

/**
 * The two preference keys keep the effects cache and the frames cache apart. keyData holds
 * whichever one the constructor picked.
 */
private String keyDataEffects = "data_Efffect", keyDataFrames = "data_Frames", keyData = "";


private MySharedPreferences mySharedPreferences;
/**
 * Shared by the task and addEffectLocal and never cleared, so repeated loads append to it.
 */
private List<EffectModel> listData = new ArrayList<>();
private String TAG = DownloadUtil.class.getSimpleName();

private IDownloadList mIDownloadList;



}
