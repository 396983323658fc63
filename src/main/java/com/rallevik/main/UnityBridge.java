/*
 * Routes named commands from Unity into Java and sends results back. callFromUnity switches on the
 * method name, reads string parameters and delegates to AntiAddictionMgr, AirportApplication or
 * MainActivity.instance; names it does not know fall through and do nothing. callUnity tags a
 * JSONObject with a "function" field and delivers it as a string to GameController.javaCallUnity,
 * so Unity dispatches on that field.
 */
package com.rallevik.main;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridge {
    public static void callFromUnity(String method, Map<String, String> params) {
        Log.d("UnityBridge", "@callFromUnity");
        switch (method) {
            case "doAntiAddiction":
                // Map.get returns null for a missing key, and that null is passed on unchanged.
                String accountId = params.get("accountId");
                AntiAddictionMgr.getInstance().startUp(accountId);
                break;

            case "pleaseInitSDK":
                String initId = params.get("id");
                Log.d("UnityBridge", "pleaseInitSDK");
                AirportApplication.pleaseInitSDK();
                break;
            // Both ad cases read their parameters and then do nothing more.
            case "showRewardVideoAd":
                String showAdId = params.get("id");
                String scenario = params.get("scenario");
                break;
            case "loadRewardVideoAd":
                String loadAdId = params.get("id");
                break;
            case "callGoogleLogin":
                // These cases require MainActivity.onCreate to have run, because
                // MainActivity.instance is null before then.
                MainActivity.instance.callGoogleLogin();
                break;
            case "callBindUser":
                MainActivity.instance.callBindUser();
                break;
            case "callFreeLogin":
                MainActivity.instance.callLogin();
                break;
            case "callLogout":
                MainActivity.instance.callLogout();
                break;
            case "PurhaseWithJava":
                String productOrderId = params.get("setProductOrderId");
                String goodsId = params.get("setGoodsId");
                String orderSubject = params.get("setOrderSubject");
                // parseDouble throws for a missing or non-numeric setAmount, and the exception
                // propagates out of callFromUnity. The role id passed on comes from the charId
                // key.
                double amount = Double.parseDouble(params.get("setAmount"));
                String suggestCurrency = params.get("setSuggestCurrency");
                String extraParams = params.get("setExtrasParams");
                String charId = params.get("charId");
                MainActivity.instance.callPayment(productOrderId, goodsId, orderSubject, amount, suggestCurrency,
                        charId, extraParams);
                break;
            case "queryGoogleSKU":
                Log.d("UnityBridge", "### java query sku...");
                ArrayList<String> skuList = new ArrayList<>();
                // The SKU ids are the map's keys and the values are ignored; for example,
                // {"gem_1":"x"} queries ["gem_1"], in the map's iteration order.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    skuList.add(entry.getKey());
                }
                MainActivity.instance.queryGoogleSKU(skuList);
                break;
            case "fbLog":
                double price = Double.parseDouble(params.get("price"));
                String currency = params.get("currency");
                String productId = params.get("productId");
                MainActivity.instance.fbLog(price, currency, productId);
                break;

        }
    }

    public static void OnEventObj(String eventId, Map<String, Object> eventData) {
        AntiAddictionMgr.getInstance().OnEventObj(eventId, eventData);
    }

    public static void callUnity(String functionName, JSONObject parameters) {
        try {
            // This modifies the caller's object and overwrites any existing "function" key; for
            // example, callUnity("onLogout", {"id":""}) sends an object holding both id and
            // function.
            parameters.put("function", functionName);
            UnityPlayer.UnitySendMessage("GameController", "javaCallUnity", parameters.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
