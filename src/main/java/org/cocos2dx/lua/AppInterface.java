package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The door the Lua code calls: each call is handed to the handler registered under its name.
 */
public class AppInterface {
    private static final String TAG = AppInterface.class.getSimpleName();
    private static AppInterface instance = null;
    private static Map<String, IHandler> handlers = new HashMap<String, IHandler>();

    static {
        handlers.put("SendUserInfo", new SendUserInfo());
    }

    public Activity _activity;

    public AppInterface(Activity activity) {
        _activity = activity;
        instance = this;
    }

    public static Activity getActivity() {
        return instance._activity;
    }

    /**
     * Returns the handler's answer, or "" for a name that has no handler.
     */
    public static String handle(String handleName, String data, String callback) throws Exception {
        IHandler handler = handlers.get(handleName);
        if (handler == null) {
            Log.e(TAG, "no handler for " + handleName);
            return "";
        }
        return handler.handle(instance, handleName, data, callback);
    }
}
