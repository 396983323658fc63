// Plain stand-in for SafeDK's (ad monitoring) logger: writes each message to the log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
