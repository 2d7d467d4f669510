/*
 * Reads the SDK list from the cis_config.json asset when the application starts, creates each
 * listed class by reflection in list order, and then passes every activity lifecycle event,
 * activity result and new intent to those SDKs in that same order. The parsed config stays in a
 * static field, so GetConfigData and getIsDefaultPortrait can read it from anywhere. A static
 * string map holds process-wide key/value data. Lifecycle callbacks are registered only after the
 * loop has created every SDK, so no SDK sees an activity event before its own onCreate has run.
 */
package com.gallaria.cisframework;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Creates the SDKs listed in assets/cis_config.json, in order, and hands them the lifecycle,
 * results and new intents of the game's activities. The config reads:
 * {"isDefaultPortrait": true, "sdks": [{"class": "...", "config": {"KEY": "value"}}]}.
 */
public class CISApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "CISApplication";
    private static final String CONFIG_FILE = "cis_config.json";

    private static CISApplication s_application;
    /**
     * Starts as an empty object, so before onCreate parses the file GetConfigData returns null and
     * getIsDefaultPortrait returns false.
     */
    private static JSONObject s_config = new JSONObject();
    private static final HashMap<String, String> s_globalData = new HashMap<>();

    /**
     * Kept in the order of the "sdks" array, and every forwarding loop walks it front to back, so
     * an SDK listed earlier gets each event first.
     */
    private final ArrayList<ICIScustomSDK> m_sdks = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK is created, so an SDK can call getApplication from inside its own
        // onCreate.
        s_application = this;
        try (InputStream in = getAssets().open(CONFIG_FILE)) {
            s_config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray sdks = s_config.getJSONArray("sdks");
            for (int i = 0; i < sdks.length(); i++) {
                String className = sdks.getJSONObject(i).getString("class");
                LogD(TAG, "create SDK: " + className);
                // The class must implement ICIScustomSDK and have a no-argument constructor;
                // otherwise the cast or the reflection throws and the catch below turns that into
                // a startup failure.
                ICIScustomSDK sdk = (ICIScustomSDK) Class.forName(className).getDeclaredConstructor().newInstance();
                sdk.onCreate(this);
                m_sdks.add(sdk);
            }
        } catch (Exception e) {
            // A missing asset, malformed JSON, an absent "sdks" or "class" key or an unknown class
            // all end here; the exception leaves onCreate, so the lifecycle callbacks are never
            // registered.
            throw new IllegalStateException("cannot load the SDKs from " + CONFIG_FILE, e);
        }
        registerActivityLifecycleCallbacks(this);
    }

    public static Application getApplication() {
        return s_application;
    }

    /**
     * The value of key in the config of the SDK class, or null when either is absent.
     */
    public static String GetConfigData(String sdkClassName, String key) {
        // Only the first entry whose "class" matches is read. For example, with
        // [{"class":"A","config":{"K":"v"}}], ("A","K") gives "v", ("A","X") gives null and
        // ("B","K") gives null. sdkClassName must not be null, since equals is called on it.
        JSONArray sdks = s_config.optJSONArray("sdks");
        for (int i = 0; sdks != null && i < sdks.length(); i++) {
            JSONObject sdk = sdks.optJSONObject(i);
            if (sdk != null && sdkClassName.equals(sdk.optString("class"))) {
                JSONObject config = sdk.optJSONObject("config");
                return config == null ? null : config.optString(key, null);
            }
        }
        return null;
    }

    public static boolean getIsDefaultPortrait() {
        // A missing or non-boolean value reads as false.
        return s_config.optBoolean("isDefaultPortrait");
    }

    public static void setGlobalData(String key, String value) {
        // A second put with the same key replaces the value, and getGlobalData returns null for a
        // key that was never set.
        s_globalData.put(key, value);
    }

    public static String getGlobalData(String key) {
        return s_globalData.get(key);
    }

    public static void Log(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void LogD(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void LogE(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    /**
     * CISActivity calls this; only SDKs that also implement the extension interface receive the
     * result, and the rest are skipped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ICIScustomSDK sdk : m_sdks) {
            if (sdk instanceof ICISCustomSDKExtend_OnActivityResult) {
                ((ICISCustomSDKExtend_OnActivityResult) sdk).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Reaches only SDKs that implement ICISCustomSDKExtend_OnNewIntent, in list order.
     */
    public void onNewIntent(Intent intent) {
        for (ICIScustomSDK sdk : m_sdks) {
            if (sdk instanceof ICISCustomSDKExtend_OnNewIntent) {
                ((ICISCustomSDKExtend_OnNewIntent) sdk).onNewIntent(intent);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The saved-state Bundle is not passed on; SDKs receive only the activity.
        for (ICIScustomSDK sdk : m_sdks) {
            sdk.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ICIScustomSDK sdk : m_sdks) {
            sdk.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ICIScustomSDK sdk : m_sdks) {
            sdk.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ICIScustomSDK sdk : m_sdks) {
            sdk.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ICIScustomSDK sdk : m_sdks) {
            sdk.onActivityStopped(activity);
        }
    }

    /**
     * Left empty because ICIScustomSDK has no method for saving state.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ICIScustomSDK sdk : m_sdks) {
            sdk.onActivityDestroyed(activity);
        }
    }
}
