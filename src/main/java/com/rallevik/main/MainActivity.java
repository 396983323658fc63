/*
 * Hosts the Unity player and connects it to the QuickGame SDK. onCreate publishes the activity in
 * the static `instance`, sets up anti-addiction, initializes the SDK and registers a Google
 * purchase callback. Every lifecycle, activity-result and permission callback is then forwarded to
 * that same SDK object. UnityBridge invokes several of the public methods through `instance` to
 * start SDK actions. Their results come back asynchronously through the inner callback classes,
 * which pack fields into a JSONObject and pass it to UnityBridge.callUnity under a function name.
 * Because sdkInstance is assigned only in onCreate, no call method or lifecycle forward may run
 * before it.
 */
package com.rallevik.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.appevents.AppEventsLogger;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserBindInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.listener.GooglePurchaseCallback;
import com.quickgame.android.sdk.listener.QueryGoogleSkuListener;
import com.quickgame.android.sdk.model.QGUserHolder;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayerActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Singleton from QuickGameManager.getInstance, assigned in onCreate; every method below
     * dereferences it, so it is null and unusable until onCreate has run.
     */
    private QuickGameManager sdkInstance;
    private static final String TAG = "@Quick";
    /**
     * Static handle that UnityBridge uses to reach the activity; it stays null until the first
     * onCreate and afterwards points at the most recently created activity.
     */
    public static MainActivity instance;
    private boolean mHasShowDownloadActive = false;
    public Context context;
    /*====================public======================*/
    public SharedPreferences sharedPrefrences;
    public SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else so that UnityBridge can reach this activity as soon as
        // Unity starts calling in.
        instance = this;

        /// 防沉迷
        AntiAddictionMgr.getInstance().setup(this);

        //创建SampleSDKCallback 实例
        SampleSDKCallback sdkCallback = new SampleSDKCallback();
        sdkInstance = QuickGameManager.getInstance();
        // The SampleSDKCallback passed here is where the SDK delivers init, login and logout
        // results.
        sdkInstance.init(this, "YOUR_QUICKGAME_PRODUCT_CODE", sdkCallback);
        /// 初始化google支付回调
        sdkInstance.setGooglePurchaseCallback(new GooglePurchaseCallback() {
            @Override
            public void onPaySuccessWithPurchase(String productOrderId, String orderNo, boolean isSubscription, Purchase purchase) {
                Log.d(TAG, "###onPaySuccessWithPurchase ");
                JSONObject jo = new JSONObject();
                try {
                    // The receipt's signature and original JSON are passed as they are.
                    jo.put("orderId", productOrderId);
                    jo.put("signature", purchase.getSignature());
                    jo.put("sandbox", isSubscription);
                    jo.put("originalJson", purchase.getOriginalJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If a put throws, the stack trace is printed and the partly filled object is
                // still sent to Unity.
                UnityBridge.callUnity("onGooglePurchaseSuccessCallback", jo);
            }
        });

        //调用onCreate方法
        sdkInstance.onCreate(this);
    }

    public void callLogin() {
        Log.d(TAG, "###start freeLogin ");
        sdkInstance.freeLogin(this);
    }


    public void callGoogleLogin() {
        Log.d(TAG, "###callGoogleLogin ");
        sdkInstance.googleLogin(this);
    }

    /**
     * Builds the order from the caller's values and a role whose id and name are both accountId,
     * with fixed level, server name and VIP strings. Each call creates a new SamplePaymentCallback
     * to receive the outcome.
     */
    public void callPayment(String setProductOrderId, String setGoodsId, String setOrderSubject,
                            double setAmount, String setSuggestCurrency, String accountId,
                            String setExtrasParams) {
        SamplePaymentCallback sampleCallback = new SamplePaymentCallback();
        QGOrderInfo qgOrderInfo = new QGOrderInfo();
        qgOrderInfo.setOrderSubject(setOrderSubject);
        qgOrderInfo.setProductOrderId(setProductOrderId);
        qgOrderInfo.setAmount(setAmount);
        qgOrderInfo.setSuggestCurrency(setSuggestCurrency);
        qgOrderInfo.setGoodsId(setGoodsId);
        qgOrderInfo.setExtrasParams(setExtrasParams);

        QGRoleInfo qgRoleInfo = new QGRoleInfo();
        qgRoleInfo.setRoleId(accountId);
        qgRoleInfo.setRoleLevel("10");
        qgRoleInfo.setRoleName(accountId);
        qgRoleInfo.setServerName("serverName");
        qgRoleInfo.setVipLevel("1");

        sdkInstance.pay(this, qgOrderInfo, qgRoleInfo, sampleCallback);
    }

    /**
     * The listener produces four parallel arrays where one index describes one SKU. amount holds
     * getPriceAmountMicros as a decimal string, so a price of 7.99 arrives as "7990000" and Unity
     * must divide by 1,000,000.
     */
    public void queryGoogleSKU(ArrayList<String> skuList) {
        sdkInstance.queryGoogleSku(skuList, new QueryGoogleSkuListener() {
            @Override
            public void onResult(List<SkuDetails> skuDetailsList) {
                ArrayList<String> price = new ArrayList<>();
                ArrayList<String> productId = new ArrayList<>();
                ArrayList<String> currency = new ArrayList<>();
                ArrayList<String> amount = new ArrayList<>();

                // An empty result still sends four empty arrays, so Unity always receives a reply.
                for (SkuDetails skuDetails : skuDetailsList) {
                    price.add(skuDetails.getPrice());
                    productId.add(skuDetails.getSku());
                    currency.add(skuDetails.getPriceCurrencyCode());
                    amount.add(skuDetails.getPriceAmountMicros() + "");
                }

                JSONObject jo = new JSONObject();
                try {
                    jo.put("price", new JSONArray(price));
                    jo.put("productId", new JSONArray(productId));
                    jo.put("currency", new JSONArray(currency));
                    jo.put("amount", new JSONArray(amount));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityBridge.callUnity("onQueryGoogleSKUCallback", jo);
            }
        });
    }

    public void callLogout() {
        sdkInstance.logout(this);
    }

    public void callBindUser() {
        // Only a successful bind or unbind reaches Unity, as onQuickGoogleBindSuccess with an
        // empty id; on failure the result is only logged.
        sdkInstance.setUserBindCallback(new QuickGameManager.QGUserBindCallback() {
            @Override
            public void onBindInfoChanged(String s, boolean isSuccess, QGUserBindInfo qgUserBindInfo) {
                Log.d(TAG, "isBindUnBindSuccess " + isSuccess);
                Log.d(TAG, "isBindGoogle " + qgUserBindInfo.isBindGoogle());
                Log.d(TAG, "isBindFacebook " + qgUserBindInfo.isBindFacebook());

                if (isSuccess) {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("id", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UnityBridge.callUnity("onQuickGoogleBindSuccess", jo);
                }
            }

            @Override
            public void onexitUserCenter() {
                Log.e("GameActivity", "退出用户中心");
            }
        });
        sdkInstance.bindUser("8");
    }

    public void callUserCenter() {
        sdkInstance.enterUserCenter(this);
    }

    public void closeApp() {
        finish();
    }

    /**
     * BigDecimal.valueOf goes through Double.toString, so a price of 0.99 is logged as exactly
     * 0.99 and not as its binary expansion. Currency.getInstance throws for a code that is not ISO
     * 4217 or for null, and nothing here catches it.
     */
    public void fbLog(double price, String currency, String productId) {
        Log.d(TAG, "###fbLog Purchase " + productId + " " + currency + ": " + price);

        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", currency);
        parameters.putString("fb_content_type", "product");
        parameters.putString("fb_content", productId);
        Currency value = Currency.getInstance(currency);
        logger.logPurchase(BigDecimal.valueOf(price), value, parameters);
    }


    /**
     * Returns true only when startActivity did not throw; if no installed app handles the scheme,
     * startActivity throws and the method returns false. key is appended to the URI without
     * encoding.
     */
    public boolean TryJoinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            safedkStartActivity(this, intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Like TryJoinQQGroup, but a failure is only printed and the caller gets no result.
     */
    public void joinQQ(String key) {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + key;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            safedkStartActivity(this, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each lifecycle override calls super first and then hands the same event to the SDK.
     */
    @Override
    protected void onStart() {
        super.onStart();
        sdkInstance.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkInstance.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkInstance.onPause(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkInstance.onStop(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkInstance.onDestroy(this);

    }

    /**
     * Every result is forwarded unchanged to the SDK, including request codes this activity did
     * not issue.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkInstance.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 支付回调处理
     */
    private class SamplePaymentCallback implements QuickGameManager.QGPaymentCallback {
        /**
         * On success Unity receives orderId, orderNo, goodsId and extraParams under
         * onPurchaseSuccessCallback.
         */
        @Override
        public void onPaySuccess(String productOrderId, String orderNo, String goodsId, String extraParams) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("orderId", productOrderId);
                jo.put("orderNo", orderNo);
                jo.put("goodsId", goodsId);
                jo.put("extraParams", extraParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UnityBridge.callUnity("onPurchaseSuccessCallback", jo);
        }

        @Override
        public void onPayFailed(String productOrderId, String orderNo, String errorMessage) {
            // A failure shows a long toast with the SDK's message before it notifies Unity.
            Toast.makeText(MainActivity.this, "pay fail:" + errorMessage, Toast.LENGTH_LONG).show();
            Log.d(TAG, "###pay fail:" + errorMessage);
            JSONObject jo = new JSONObject();
            try {
                jo.put("orderId", productOrderId);
                jo.put("orderNo", orderNo);
                jo.put("errorMessage", errorMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UnityBridge.callUnity("onPurchaseFailedCallback", jo);

        }

        /**
         * A cancel sends the same function name and keys as a failure, so Unity cannot tell the
         * two apart; only the failure path shows a toast.
         */
        @Override
        public void onPayCancel(String productOrderId, String orderNo, String errorMessage) {
            Log.d(TAG, "###pay cancel:" + errorMessage);
            JSONObject jo = new JSONObject();
            try {
                jo.put("orderId", productOrderId);
                jo.put("orderNo", orderNo);
                jo.put("errorMessage", errorMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UnityBridge.callUnity("onPurchaseFailedCallback", jo);
        }
    }

    /**
     * A failed init only shows a toast, and a successful one sends nothing to Unity.
     */
    private class SampleSDKCallback implements QuickGameManager.SDKCallback {
        @Override
        public void onInitFinished(boolean isSuccess, String message) {
            if (!isSuccess) {
                Toast.makeText(MainActivity.this, "init fail " + message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onLoginFinished(QGUserData userData, QGUserHolder userHolder) {
            // state code 1 means the login succeeded
            if (userHolder.getStateCode() == 1) {
                // After a successful login a role with fixed values is submitted for the logged-in
                // uid.
                QGRoleInfo role = new QGRoleInfo();
                role.setRoleId("1001");
                role.setRoleLevel("10");
                role.setRoleName("replace with roleName");
                role.setServerName("replace with serverName");
                role.setVipLevel("14");
                role.setServerId("12345");
                String uid = userData.getUid();
                sdkInstance.submitRoleInfo(uid, role);

                Log.d(TAG, "###Login success");
                String googleUid = userData.getGoogleUid();
                // Unity is told about a login only when a Google uid is present, so a login with
                // an empty googleUid leaves Unity without any message.
                if (!googleUid.isEmpty()) {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("gid", googleUid);
                        jo.put("uid", uid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UnityBridge.callUnity("onQuickGoogleLoginSuccess", jo);
                }
            } else {
                Toast.makeText(MainActivity.this, "login fail", Toast.LENGTH_LONG).show();
                Log.d(TAG, "###Login failed " + userHolder.getMsg());
            }
        }

        @Override
        public void onLogout() {
            // The toast is posted to the UI thread, while the Unity message below is sent directly
            // from the calling thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, "logout", Toast.LENGTH_LONG).show();
                }
            });
            JSONObject jo = new JSONObject();
            try {
                jo.put("id", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UnityBridge.callUnity("onLogout", jo);
        }


        @Override
        public void onGooglePlaySub(String goodsId, String sdkOrder, boolean isSandbox, boolean isTrial) {
            // Subscription events are only logged and never forwarded to Unity.
            Log.d(TAG, "goodsId=" + goodsId + "&&sdkOrder=" + sdkOrder);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A null intent is skipped without error, while exceptions from startActivity reach the
     * caller, which is what TryJoinQQGroup relies on to return false.
     */
    public static void safedkStartActivity(MainActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/rallevik/main/MainActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
