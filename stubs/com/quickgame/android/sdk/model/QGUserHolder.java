// Plain stand-in for the QuickGame sign-in and payment SDK (a service that is not rebuilt here).
package com.quickgame.android.sdk.model;

public class QGUserHolder {
    private final int stateCode;
    private final String msg;

    public QGUserHolder(int stateCode, String msg) {
        this.stateCode = stateCode;
        this.msg = msg;
    }

    public int getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }
}
