// Stand-in for HMS Core's JOS client: init succeeds and keeps the anti-addiction callback.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    public Task<Void> init(AppParams params) {
        JosApps.antiAddictionCallback = params.getAntiAddictionCallback();
        return Task.success(null);
    }
}
