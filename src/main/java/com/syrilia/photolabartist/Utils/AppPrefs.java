package com.syrilia.photolabartist.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    private final SharedPreferences preferences;

    public AppPrefs(Context context) {
        preferences = context.getSharedPreferences("photolabartist", Context.MODE_PRIVATE);
    }
}
