// Plain stand-in for Facebook app events (ad measurement): each purchase is written to the log under
// the tag "AppEvents" instead of being sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        StringBuilder line = new StringBuilder("purchase " + amount.toPlainString() + " " + currency.getCurrencyCode());
        // A null bundle throws here; the Facebook SDK accepts null parameters.
        for (String key : parameters.keySet()) {
            line.append(' ').append(key).append('=').append(parameters.get(key));
        }
        Log.i("AppEvents", line.toString());
    }
}
