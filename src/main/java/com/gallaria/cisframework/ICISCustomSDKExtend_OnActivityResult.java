package com.gallaria.cisframework;

import android.content.Intent;

/**
 * An SDK that starts screens for a result: CISActivity hands it each result.
 */
public interface ICISCustomSDKExtend_OnActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
