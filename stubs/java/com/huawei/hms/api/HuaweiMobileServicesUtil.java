// Stand-in for HMS Core's utility: keeps the application that the other stand-ins store their state in.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
