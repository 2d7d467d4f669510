package com.gallaria.cisframework;

import android.content.Intent;

/**
 * An SDK that reads the intents delivered to the running CISActivity.
 */
public interface ICISCustomSDKExtend_OnNewIntent {
    void onNewIntent(Intent intent);
}
