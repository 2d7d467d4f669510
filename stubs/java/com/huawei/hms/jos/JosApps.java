// Stand-in for HMS Core's JOS entry point: gives the clients and sends the anti-addiction exit notice.
package com.huawei.hms.jos;

import android.app.Activity;

public class JosApps {
    // Kept by the last JosAppsClient.init.
    static AntiAddictionCallback antiAddictionCallback;

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }

    // The service's exit notice: tells the kept callback, if init has kept one.
    public static void notifyAntiAddictionExit() {
        if (antiAddictionCallback != null) {
            antiAddictionCallback.onExit();
        }
    }
}
