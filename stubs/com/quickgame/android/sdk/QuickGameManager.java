// Plain stand-in for the QuickGame sign-in and payment SDK (a service that is not rebuilt here).
// Guests sign in with a uid kept per install; Google sign-in and binding need the Google account that a
// test's own call puts here (none on these machines); payments are unpaid unless a test's own call sets
// the next one paid or cancelled. Google prices come from the billing stand-in's PlayStore.
package com.quickgame.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.PlayStore;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserBindInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.listener.GooglePurchaseCallback;
import com.quickgame.android.sdk.listener.QueryGoogleSkuListener;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QuickGameManager {
    public interface SDKCallback {
        void onInitFinished(boolean isSuccess, String message);

        void onLoginFinished(QGUserData userData, QGUserHolder userHolder);

        void onLogout();

        void onGooglePlaySub(String goodsId, String sdkOrder, boolean isSandbox, boolean isTrial);
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String productOrderId, String orderNo, String goodsId, String extrasParams);

        void onPayFailed(String productOrderId, String orderNo, String errorMessage);

        void onPayCancel(String productOrderId, String orderNo, String errorMessage);
    }

    public interface QGUserBindCallback {
        void onBindInfoChanged(String uid, boolean isSuccess, QGUserBindInfo bindInfo);

        void onexitUserCenter();
    }

    public static final int PAY_UNPAID = 0;
    public static final int PAY_PAID = 1;
    public static final int PAY_CANCELLED = 2;
    private static final String TAG = "QuickGame";
    private static QuickGameManager instance;

    private SDKCallback sdkCallback;
    private GooglePurchaseCallback googlePurchaseCallback;
    private QGUserBindCallback userBindCallback;
    private QGUserData user;
    private String googleUid;
    private String googleAccountUid;
    private int nextPayment = PAY_UNPAID;
    private int orders;
    private final Map<String, QGRoleInfo> roles = new HashMap<>();

    public static QuickGameManager getInstance() {
        if (instance == null) {
            instance = new QuickGameManager();
        }
        return instance;
    }

    /** A test's own call: the Google account on this device (null for none) and the uid it signs in as. */
    public void setGoogleAccount(String googleUid, String uid) {
        this.googleUid = googleUid;
        this.googleAccountUid = uid;
    }

    /** A test's own call: how the next payment ends (PAY_PAID or PAY_CANCELLED); it is unpaid otherwise. */
    public void setNextPayment(int result) {
        nextPayment = result;
    }

    /** The signed-in user, or null. */
    public QGUserData getUser() {
        return user;
    }

    /** The role last submitted for uid, or null. */
    public QGRoleInfo getRoleInfo(String uid) {
        return roles.get(uid);
    }

    public void init(Activity activity, String productCode, SDKCallback callback) {
        sdkCallback = callback;
        callback.onInitFinished(true, "initialised " + productCode);
    }

    public void setGooglePurchaseCallback(GooglePurchaseCallback callback) {
        googlePurchaseCallback = callback;
    }

    public void setUserBindCallback(QGUserBindCallback callback) {
        userBindCallback = callback;
    }

    public void freeLogin(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("quickgame", Activity.MODE_PRIVATE);
        String uid = prefs.getString("guestUid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("guestUid", uid).apply();
        }
        user = new QGUserData(uid, "");
        sdkCallback.onLoginFinished(user, new QGUserHolder(1, "guest signed in"));
    }

    public void googleLogin(Activity activity) {
        if (googleUid == null) {
            sdkCallback.onLoginFinished(null, new QGUserHolder(-1, "no Google account on this device"));
            return;
        }
        user = new QGUserData(googleAccountUid, googleUid);
        sdkCallback.onLoginFinished(user, new QGUserHolder(1, "Google account signed in"));
    }

    public void submitRoleInfo(String uid, QGRoleInfo role) {
        roles.put(uid, role);
    }

    /** Binds the signed-in user to the device's Google account. */
    public void bindUser(String type) {
        if (user == null || googleUid == null) {
            userBindCallback.onBindInfoChanged(user == null ? "" : user.getUid(), false, new QGUserBindInfo(false));
            return;
        }
        user = new QGUserData(user.getUid(), googleUid);
        userBindCallback.onBindInfoChanged(user.getUid(), true, new QGUserBindInfo(true));
    }

    public void logout(Activity activity) {
        user = null;
        sdkCallback.onLogout();
    }

    /** There is no user-center screen here: it is left at once. */
    public void enterUserCenter(Activity activity) {
        Log.d(TAG, "enterUserCenter");
        if (userBindCallback != null) {
            userBindCallback.onexitUserCenter();
        }
    }

    public void pay(Activity activity, QGOrderInfo order, QGRoleInfo role, QGPaymentCallback callback) {
        String orderNo = "QG-STANDIN-" + (++orders);
        int result = nextPayment;
        nextPayment = PAY_UNPAID;
        if (result == PAY_PAID) {
            callback.onPaySuccess(order.getProductOrderId(), orderNo, order.getGoodsId(), order.getExtrasParams());
            if (googlePurchaseCallback != null) {
                googlePurchaseCallback.onPaySuccessWithPurchase(order.getProductOrderId(), orderNo, false,
                        PlayStore.newPurchase(order.getGoodsId(), false));
            }
        } else if (result == PAY_CANCELLED) {
            callback.onPayCancel(order.getProductOrderId(), orderNo, "payment cancelled");
        } else {
            callback.onPayFailed(order.getProductOrderId(), orderNo, "not paid: no payment method on this device");
        }
    }

    public void queryGoogleSku(List<String> skuIds, QueryGoogleSkuListener listener) {
        listener.onResult(PlayStore.products(skuIds));
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
