// Plain stand-in for the QuickGame sign-in and payment SDK (a service that is not rebuilt here).
package com.quickgame.android.sdk.bean;

public class QGUserBindInfo {
    private final boolean bindGoogle;

    public QGUserBindInfo(boolean bindGoogle) {
        this.bindGoogle = bindGoogle;
    }

    public boolean isBindGoogle() {
        return bindGoogle;
    }

    /** The stand-in binds Google accounts only. */
    public boolean isBindFacebook() {
        return false;
    }
}
