/*
 * Application subclass that installs MultiDex, publishes itself through the static me field, and
 * on Android P or later gives WebView a separate data directory in each non-main process. onCreate
 * goes through safedkOnCreate, which runs the base onCreate through superOnCreate before anything
 * else.
 */
package com.rallevik.main;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AirportApplication extends MultiDexApplication{

    public static AirportApplication me;
    
    @Override
    protected void attachBaseContext(Context base) {
    	super.attachBaseContext(base);
    	// MultiDex.install runs right after super.attachBaseContext because it needs the attached
    	// base context, and it must finish before classes from secondary dex files load.
    	MultiDex.install(this);
    }
    public static String appkeyRick = "YOUR_APP_KEY";
    public static String appidRick = "YOUR_APP_ID";
    
    @Override
    public void onCreate() {
    	Logger.d("SafeDK|SafeDK: App> Lcom/rallevik/main/AirportApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        safedkOnCreate(this);
    }

    public static void safedkOnCreate(AirportApplication app) {
        app.superOnCreate();
        
        // me is set only after the base onCreate has run, so it stays null until then.
        me = app;

    	// WebView data directories must differ per process on Android P and later
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
    	    String processName =getProcessName();
    	    // The main process carries the package name and keeps the default directory. Any other
    	    // process, such as one named package:sub, uses its own name as the suffix.
    	    if (!app.getPackageName().equals(processName)) {
    	        WebView.setDataDirectorySuffix(processName);
    	    }
    	}
    	
    }

    private void superOnCreate() {
        super.onCreate();
    }

	public static void pleaseInitSDK() {
		
	}

    private static void passAntiAddiction() {
    	JSONObject param = new JSONObject();
		try {
			param.put("id", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UnityBridge.callUnity("onPassAntiAddiction", param);
    }

}
