// Stand-in for LG U+'s logger.
package com.feelingk.lguiab.util;

import android.util.Log;

public class Logger {
    public static void i(String message) {
        Log.i("LguIAP", message);
    }
}
