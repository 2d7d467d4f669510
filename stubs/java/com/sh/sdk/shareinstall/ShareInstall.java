// Stand-in for the ShareInstall attribution SDK. Wake-up parameters are the query of the link that opened the
// app; install parameters come from the attribution server, which is not rebuilt, so there are none to match.
package com.sh.sdk.shareinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInstall {
    private static final ShareInstall INSTANCE = new ShareInstall();

    private Context context;
    private int registerReports;

    public static ShareInstall getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void reportRegister() {
        registerReports++;
    }

    public int getRegisterReports() {
        return registerReports;
    }

    public void getInstallParams(AppGetInstallListener listener) {
        listener.onGetInstallFinish("");
    }

    public void getWakeUpParams(Intent intent, AppGetWakeUpListener listener) {
        Uri link = intent == null ? null : intent.getData();
        if (link == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            for (String name : link.getQueryParameterNames()) {
                params.put(name, link.getQueryParameter(name));
            }
        } catch (JSONException e) {
            return;
        }
        listener.onGetWakeUpFinish(params.toString());
    }
}
