// Stand-in for the GsonFactory library (com.hjq.gson.factory; not served by any registry here):
// hands on to Gson with one shared default instance.
package com.hjq.gson.factory;

import com.google.gson.Gson;

public final class GsonFactory {
    private static final Gson GSON = new Gson();

    public static Gson getSingletonGson() {
        return GSON;
    }
}
