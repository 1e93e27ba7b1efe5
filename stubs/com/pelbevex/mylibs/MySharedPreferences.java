/*
 * Stand-in for the maker's shared library (com.pelbevex.mylibs): string settings kept in
 * SharedPreferences.
 */
package com.pelbevex.mylibs;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {
    private final SharedPreferences preferences;

    public MySharedPreferences(Context context) {
        preferences = context.getSharedPreferences("mylibs", Context.MODE_PRIVATE);
    }

    public String get(String key, String def) {
        return preferences.getString(key, def);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
