/*
 * One shared wrapper around a private preference file that stores strings by key.
 */
package com.rentalio.commons.Constants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK settings kept in the "kitabooSDKPreference" preference file.
 */
public class SDKPreferences {

    private static final String PREFERENCE_NAME = "kitabooSDKPreference";
    private static SDKPreferences instance;
    private final SharedPreferences preferences;

    private SDKPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static SDKPreferences getInstance(Context context) {
        // A new wrapper replaces the held one whenever the given context's preferences object is
        // not the same one already held.
        if (instance == null || instance.preferences != context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)) {
            instance = new SDKPreferences(context);
        }
        return instance;
    }

    public void savePreferences(String key, String value) {
        // apply() writes to disk in the background, while later reads in the process see the new
        // value at once.
        preferences.edit().putString(key, value).apply();
    }

    public String getPreferences(String key) {
        // A missing key gives "", so an absent key and a saved empty string read the same.
        return preferences.getString(key, "");
    }
}
