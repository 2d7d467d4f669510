/*
 * Checks the referral SDK's two entry points. One is SDKInit on the com.gallaria.shareinstall
 * protocol. The other is a link arriving through onNewIntent, whose user and code query values
 * become global data and the install info.
 */
package com.gallaria.cisframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;

import com.sh.sdk.shareinstall.ShareInstall;

import org.junit.Test;

public class ReferralTest extends GameTestBase {

    @Test
    public void sdkInitInitialisesAndReportsTheRegister() throws Exception {
        // The register count is read before sending and checked as a difference, so reports made
        // during app start don't matter.
        int reports = ShareInstall.getInstance().getRegisterReports();
        send("com.gallaria.shareinstall", "SDKInit", 1, "{}");
        assertSame(activity.getApplicationContext(), ShareInstall.getInstance().getContext());
        assertEquals(reports + 1, ShareInstall.getInstance().getRegisterReports());
    }

    @Test
    public void linkInANewIntentSetsTheReferral() throws Exception {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.invalid/open?user=42&code=ABC")));
        assertEquals("42", CISApplication.getGlobalData("cis.native.data.referral_id"));
        assertEquals("ABC", CISApplication.getGlobalData("cis.native.data.referral_code"));
        assertEquals("{\"user\":\"42\",\"code\":\"ABC\"}", call("com.gallaria.shareinstall", "getInstallInfo", "{}")
                .getJSONObject("properties").getString("installInfo"));
    }
}
