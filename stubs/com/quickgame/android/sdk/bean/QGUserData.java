// Plain stand-in for the QuickGame sign-in and payment SDK (a service that is not rebuilt here).
package com.quickgame.android.sdk.bean;

public class QGUserData {
    private final String uid;
    private final String googleUid;

    public QGUserData(String uid, String googleUid) {
        this.uid = uid;
        this.googleUid = googleUid;
    }

    public String getUid() {
        return uid;
    }

    /** An empty string when no Google account is bound. */
    public String getGoogleUid() {
        return googleUid;
    }
}
