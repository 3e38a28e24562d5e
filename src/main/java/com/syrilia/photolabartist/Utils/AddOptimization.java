/*
 * Neither member keeps state, and displayAd() is static, so callers need no instance.
 */
package com.syrilia.photolabartist.Utils;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad service, which is not rebuilt in this project: it loads and shows no ads
 * and uses no network; it only notes where the app would show one.
 */
public class AddOptimization {

    /**
     * The activity is neither stored nor used.
     */
    public AddOptimization(Activity activity) {
    }

    public static void displayAd() {
        Log.i("AddOptimization", "no ad service in this build: no ad shown");
    }
}
