/*
 * Static entry point that forwards an Application to RecorderSharPref.init.
 */
package com.dallavan.userActionRecorder.sharePref;

import android.app.Application;

public class RecorderSharPrefInit {
    public static void init(Application context){
        RecorderSharPref.init(context);
    }
}
