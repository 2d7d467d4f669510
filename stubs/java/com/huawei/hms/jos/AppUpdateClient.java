// Stand-in for HMS Core's app update client: compares the installed version with the market's, in appmarket.json.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AppUpdateClient {
    public static final int STATUS_UP_TO_DATE = 3;
    public static final int STATUS_UPDATE_AVAILABLE = 7;
    public static final int MARKET_DATA_ERROR = -1;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        long installed;
        ApkUpgradeInfo market;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            market = readMarketVersion();
        } catch (PackageManager.NameNotFoundException | IOException | JSONException e) {
            callback.onUpdateStoreError(MARKET_DATA_ERROR);
            return;
        }
        Intent intent = new Intent();
        if (market.getVersionCode() > installed) {
            intent.putExtra("status", STATUS_UPDATE_AVAILABLE);
            intent.putExtra("updatesdk_update_info", market);
        } else {
            intent.putExtra("status", STATUS_UP_TO_DATE);
        }
        callback.onUpdateInfo(intent);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Update available")
                .setMessage("Version " + info.getVersionName() + " is available.")
                .setPositiveButton("Update", null)
                .setCancelable(!forceUpdate);
        if (!forceUpdate) {
            builder.setNegativeButton("Later", null);
        }
        builder.show();
    }

    private ApkUpgradeInfo readMarketVersion() throws IOException, JSONException {
        try (InputStream in = AppUpdateClient.class.getClassLoader().getResourceAsStream("appmarket.json")) {
            if (in == null) {
                throw new IOException("appmarket.json not found");
            }
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return new ApkUpgradeInfo(json.getInt("versionCode"), json.getString("versionName"));
        }
    }
}
