// Stand-in for the game community SDK's init parameters: the activity and the app's ids.
package com.huawei.game.dev.gdp.android.sdk.api.bean;

import android.app.Activity;
import android.os.Bundle;

public class MomentInitParam {
    private final Activity activity;
    private final String appId;
    private final String clientId;
    private final String clientSecret;

    // The extras are not used by the stand-in.
    public MomentInitParam(Activity activity, String appId, String clientId, String clientSecret, Bundle extras) {
        this.activity = activity;
        this.appId = appId;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
