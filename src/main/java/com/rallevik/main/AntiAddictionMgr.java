/*
 * Singleton that stores the account id passed to startUp and then at once tells Unity the check
 * passed, by sending onPassAntiAddiction with an empty id.
 */
package com.rallevik.main;

import android.app.Activity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiAddictionMgr {

	public static AntiAddictionMgr getInstance() {
		if( me == null) {
			me = new AntiAddictionMgr();
		}
		return me;
	}
	private static AntiAddictionMgr me;
	
	Activity _activity;

	public void setup(Activity activity) {
		  _activity = activity;
	}
	
	public void init() {
	}
	
	public void OnEventObj(String key, Map<String, Object> paramDic){
    }
	

	private String lastCheckAccountId;
	
	/**
	 * No check runs here: every call, for any uid, ends in the pass message to Unity.
	 */
	public void startUp(String uid) {
		System.out.println("@startUp uid="+uid);
		this.lastCheckAccountId = uid;
		
		passAntiAddiction();
	}
	
	public void passAntiAddiction() {
    	JSONObject param = new JSONObject();
		try {
			param.put("id", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UnityBridge.callUnity("onPassAntiAddiction", param);
    }
    
}
