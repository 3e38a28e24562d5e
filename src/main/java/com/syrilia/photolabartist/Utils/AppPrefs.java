/*
 * Keeps no state: the constructor ignores its context.
 */
package com.syrilia.photolabartist.Utils;

import android.content.Context;

public class AppPrefs {

    public AppPrefs(Context context) {
    }
}
