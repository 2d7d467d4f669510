/*
 * Checks what starting CISActivity does by itself: the update dialog, the referral link read from
 * the launching intent, and the SDK id each protocol category reports. GameTestBase has already
 * started one activity before each test. Some tests build a second activity on top of it to vary
 * the launch.
 */
package com.gallaria.cisframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppStartTest extends GameTestBase {

    @Test
    public void bothSDKsAreCreatedFromTheConfigAndFollowTheActivity() throws Exception {
        // The dialog comes from the start done in the base's setup, before this test does
        // anything.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A second launch with a link whose query holds user=7 and code=START. getInstallInfo must
        // then return exactly those two pairs as a JSON string.
        Robolectric.buildActivity(CISActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.invalid/open?user=7&code=START"))).setup();
        assertEquals("{\"user\":\"7\",\"code\":\"START\"}", call("com.gallaria.shareinstall", "getInstallInfo", "{}")
                .getJSONObject("properties").getString("installInfo"));
    }

    @Test
    public void updateDialogOnlyWhenTheMarketHasANewerVersion() throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("3.4.8"));
        // Changes the version code the package manager reports for this app, so the next start
        // compares the market version with 34800.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.setLongVersionCode(34800);
        // Clears the dialog left by setup; without this the null check below would find it and
        // fail.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(CISActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sdkIdsOfEachCategory() throws Exception {
        assertEquals("HuaWeiIAPSDKInfo", call("IAP", "GetSDKId", HUAWEI).getJSONObject("properties").getString("sdkId"));
        assertEquals("HuaWeiLoginSDKInfo", call("Login", "GetSDKId", HUAWEI).getJSONObject("properties").getString("sdkId"));
        assertEquals("RatingSupplementarySDKInfo", call("Supply", "GetSDKId", "{\"sdk\":\"com.gallaria.rating\"}")
                .getJSONObject("properties").getString("sdkId"));
    }
}
