/*
 * Drives the Supply protocol. One SDKInit reports both the rating sdk and the game community sdk,
 * and the community opens the forum. Rating opens the market only when a market app resolves the
 * app's details link.
 */
package com.gallaria.cisframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManager;

import org.junit.Test;

public class SupplyTest extends GameTestBase {
    private static final String RATING = "{\"sdk\":\"com.gallaria.rating\",\"ratingUrl\":\"\",\"platform\":\"AppGallery\"}";

    @Test
    public void initReportsRatingAndCommunity() throws Exception {
        send("Supply", "SDKInit", 1, HUAWEI);
        assertTrue(initResult("RatingSupplementarySDKInfo"));
        assertTrue(initResult("HuaweiGameCommunitySupplementarySDKInfo"));
    }

    @Test
    public void communityOpensTheForumInPortrait() throws Exception {
        // SDKInit comes first because the forum is opened from the activity kept by the community
        // init.
        send("Supply", "SDKInit", 2, HUAWEI);
        send("Supply", "GameCommunityOpen", 3, HUAWEI);
        Intent forum = shadowOf((Activity) activity).getNextStartedActivity();
        assertEquals(OpenForumManager.ACTION_FORUM, forum.getAction());
        assertEquals(1, forum.getIntExtra("type", -1));
    }

    @Test
    public void ratingNeedsTheMarketApp() throws Exception {
        // No app resolves the market link here, so in-game rating is reported unsupported and the
        // launch answers AppRequired.
        assertFalse(call("Supply", "Rating_IsSupportInGameRating", RATING).getJSONObject("properties").getBoolean("result"));
        send("Supply", "Rating_LaunchPlatformRating", 4, RATING);
        assertEquals("AppRequired", last("Rating_LaunchPlatformRatingRet").getJSONObject("properties").getString("status"));
    }

    @Test
    public void ratingOpensTheMarketThatResolvesItsLink() throws Exception {
        // Registers a market activity for this package's appmarket details link, so the rating
        // launch finds one and starts it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + activity.getPackageName()))
                .setPackage("com.huawei.appmarket");
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new android.content.pm.ActivityInfo();
        market.activityInfo.packageName = "com.huawei.appmarket";
        market.activityInfo.name = "com.huawei.appmarket.Details";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(link, market);
        send("Supply", "Rating_LaunchPlatformRating", 5, RATING);
        assertEquals("Success", last("Rating_LaunchPlatformRatingRet").getJSONObject("properties").getString("status"));
        // The started screen must carry that same link.
        assertEquals(link.getData(), shadowOf((Activity) activity).getNextStartedActivity().getData());
    }
}
