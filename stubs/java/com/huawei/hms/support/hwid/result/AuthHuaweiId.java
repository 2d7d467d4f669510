// Stand-in for HMS Core's signed-in HUAWEI ID: the account that the sign-in screen answered with.
package com.huawei.hms.support.hwid.result;

import org.json.JSONObject;

public class AuthHuaweiId {
    private final JSONObject account;

    public AuthHuaweiId(JSONObject account) {
        this.account = account;
    }

    public String getOpenId() {
        // Gives the sign-in player ID as the open ID, whereas HMS Core issues a separate open ID.
        return account.optString("playerId");
    }

    public String getDisplayName() {
        return account.optString("displayName");
    }

    public int getLevel() {
        return account.optInt("level");
    }

    public boolean isAdult() {
        return account.optBoolean("isAdult");
    }

    public boolean isRealName() {
        return account.optBoolean("isRealName");
    }

    @Override
    public String toString() {
        return account.toString();
    }
}
