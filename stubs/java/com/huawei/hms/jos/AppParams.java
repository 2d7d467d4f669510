// Stand-in for HMS Core's JOS init parameters: only the anti-addiction callback is kept.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    private final AntiAddictionCallback antiAddictionCallback;

    public AppParams(AccountAuthParams authParams, AntiAddictionCallback antiAddictionCallback) {
        this.antiAddictionCallback = antiAddictionCallback;
    }

    public AntiAddictionCallback getAntiAddictionCallback() {
        return antiAddictionCallback;
    }
}
