// Stand-in for HMS Core's HUAWEI ID manager. The sign-in screen answers with the account as extras
// (playerId, displayName, level, isAdult, isRealName); the signed-in account is kept in the app's storage.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthManager {
    public static final int SIGN_IN_FAILED = 2002;
    private static final String KEY_ACCOUNT = "account";

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        // Ignores the activity and parameters, whereas HMS Core builds the service from the given
        // sign-in options.
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        String playerId = data.getStringExtra("playerId");
        if (playerId == null || playerId.isEmpty()) {
            return Task.failure(new ApiException(new Status(SIGN_IN_FAILED, "no account signed in", null)));
        }
        try {
            JSONObject account = new JSONObject()
                    .put("playerId", playerId)
                    .put("displayName", data.getStringExtra("displayName"))
                    .put("level", data.getIntExtra("level", 0))
                    .put("isAdult", data.getBooleanExtra("isAdult", false))
                    .put("isRealName", data.getBooleanExtra("isRealName", false));
            storage().edit().putString(KEY_ACCOUNT, account.toString()).apply();
            return Task.success(new AuthHuaweiId(account));
        } catch (JSONException e) {
            return Task.failure(e);
        }
    }

    // The signed-in account, or null while none is.
    public static AuthHuaweiId getAuthResult() {
        String account = storage().getString(KEY_ACCOUNT, null);
        try {
            return account == null ? null : new AuthHuaweiId(new JSONObject(account));
        } catch (JSONException e) {
            return null;
        }
    }

    private static SharedPreferences storage() {
        return HuaweiMobileServicesUtil.getApplication().getSharedPreferences("hms_account", Context.MODE_PRIVATE);
    }
}
