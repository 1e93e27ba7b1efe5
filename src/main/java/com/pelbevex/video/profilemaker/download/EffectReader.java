/*
 * Turns the downloaded or cached JSON into EffectModel objects. getHome reads the "data" array
 * and, in array order, each element's id, thumbnail and url_video. A missing key or wrong type
 * throws JSONException and no partial list is returned; an empty array gives an empty list.
 */
package com.pelbevex.video.profilemaker.download;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EffectReader {
    public static List<EffectModel> getHome(JSONObject jsonObject) throws JSONException {
        List<EffectModel> listEffect = new ArrayList<>();
        JSONArray jsonArray = jsonObject.getJSONArray(EffectModel.KEY_DATA);
        for (int i = 0; i < jsonArray.length(); i++) {
            EffectModel effect = new EffectModel();
            JSONObject json = jsonArray.getJSONObject(i);
            effect.setId(json.getInt(EffectModel.KEY_ID));
            effect.setThumbnail(json.getString(EffectModel.KEY_THUMB));
            effect.setUrl_video(json.getString(EffectModel.KEY_VIDEOURL));
            listEffect.add(effect);
        }
        return listEffect;
    }
}
