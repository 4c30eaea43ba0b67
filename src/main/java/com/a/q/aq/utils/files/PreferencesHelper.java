package com.a.q.aq.utils.files;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file. Writes are committed at once, because the crash handler
 * writes just before the process is killed.
 */
public class PreferencesHelper {

    private final SharedPreferences sp;

    public PreferencesHelper(Context context, String prefFileName) {
        sp = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void removeKey(String key) {
        sp.edit().remove(key).commit();
    }
}
