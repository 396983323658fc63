// Plain stand-in for SafeDK's (ad monitoring) start hook: there is no ad monitoring in this build.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
    }
}
