package com.gallaria.cisframework;

import android.app.Activity;
import android.app.Application;

/**
 * An SDK that CISApplication creates from cis_config.json: it is created with the application and
 * follows every activity's lifecycle.
 */
public interface ICIScustomSDK {
    void onCreate(Application application);

    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
