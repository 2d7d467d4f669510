package com.gallaria.cisframework;

import android.app.Activity;
import android.content.Intent;

/**
 * The game's activity. The SDKs follow its lifecycle through CISApplication, which also hands them
 * its activity results and new intents.
 */
public class CISActivity extends Activity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((CISApplication) getApplication()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ((CISApplication) getApplication()).onNewIntent(intent);
    }
}
