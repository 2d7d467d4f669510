// Stand-in for the game community SDK's init: needs the app's three ids and keeps the activity it was given.
package com.huawei.game.dev.gdp.android.sdk.api.init;

import android.app.Activity;

import com.huawei.game.dev.gdp.android.sdk.api.bean.MomentInitParam;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

public class PgsInitManager {
    private static final PgsInitManager INSTANCE = new PgsInitManager();

    private Activity activity;

    public static PgsInitManager getInstance() {
        return INSTANCE;
    }

    public void init(MomentInitParam param, PgsInitCallback callback) {
        if (isEmpty(param.getAppId()) || isEmpty(param.getClientId()) || isEmpty(param.getClientSecret())) {
            callback.onFailure(new Response("appId, clientId and clientSecret are required"));
            return;
        }
        activity = param.getActivity();
        callback.onSuccess(new Response("init success"));
    }

    // The activity of the last successful init, or null before one.
    public Activity getActivity() {
        return activity;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
