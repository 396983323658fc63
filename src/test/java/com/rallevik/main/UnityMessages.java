/*
 * Rebuilds, in log order, the messages sent to Unity from the ShadowLog lines under tag Unity that
 * begin with the target prefix. received parses each such line's JSON. only picks out a single
 * function's message and fails the test when there are none or several.
 */
package com.rallevik.main;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/** What reached UnitySendMessage("GameController", "javaCallUnity", json) in this test, in order. */
final class UnityMessages {
    private static final String TARGET = "GameController.javaCallUnity ";

    static List<JSONObject> received() throws JSONException {
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Other Unity log lines, for other objects or methods, are skipped; a line with the
            // prefix but invalid JSON throws JSONException.
            if (item.msg.startsWith(TARGET)) {
                messages.add(new JSONObject(item.msg.substring(TARGET.length())));
            }
        }
        return messages;
    }

    /** The single message of that function; fails unless exactly one arrived. */
    static JSONObject only(String function) throws JSONException {
        JSONObject found = null;
        for (JSONObject message : received()) {
            if (function.equals(message.getString("function"))) {
                if (found != null) {
                    throw new AssertionError("more than one " + function);
                }
                found = message;
            }
        }
        if (found == null) {
            throw new AssertionError("no " + function + " in " + received());
        }
        return found;
    }
}
