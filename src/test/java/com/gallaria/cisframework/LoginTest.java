/*
 * Drives the Login protocol through the HUAWEI sdk: init, sign-in by LoginRequest and the sign-in
 * screen, real-name info and verification, play sessions across pause and resume, and the
 * anti-addiction exit. Signed-in tests go through the base's login, which answers the screen with
 * the account() extras. The player data checked here are therefore those extras as the app maps
 * them into its replies.
 */
package com.gallaria.cisframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gallaria.cisframework.protocol.LoginProtocol.CISLoginRetCode;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.api.game.HuaweiGame;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends GameTestBase {

    @Test
    public void sdkInitReportsTheConnectedClient() throws Exception {
        send("Login", "SDKInit", 1, HUAWEI);
        assertTrue(initResult("HuaWeiLoginSDKInfo"));
    }

    @Test
    public void loginAnswersWithTheSignedInPlayer() throws Exception {
        // The account() extras map into the reply: playerId to userid and displayName to username.
        // Level 5 becomes the string "5" in extra.playerLevel.
        JSONObject reply = login(5);
        assertEquals(5, reply.getLong("MessageId"));
        JSONObject result = reply.getJSONObject("properties").getJSONObject("result");
        assertEquals(0, result.getInt("code"));
        JSONObject user = result.getJSONObject("data");
        assertEquals("player-1", user.getString("userid"));
        assertFalse(user.getString("token").isEmpty());
        assertEquals("Chef", user.getString("username"));
        assertEquals("5", user.getJSONObject("extra").getString("playerLevel"));
        assertFalse(user.getJSONObject("extra").getString("ts").isEmpty());
        assertEquals("huawei", user.getString("ptype"));
    }

    @Test
    public void signInResultWithoutAnAccountFails() throws Exception {
        send("Login", "LoginRequest", 6, HUAWEI);
        // A cancelled sign-in screen with no account fails with SDK_AUTH_FAILED, under the
        // request's MessageId.
        answerScreen(Activity.RESULT_CANCELED, new Intent());
        assertEquals(CISLoginRetCode.SDK_AUTH_FAILED.getValue(), result("LoginRequestResult").getInt("code"));
        assertEquals(6, last("LoginRequestResult").getLong("MessageId"));
    }

    @Test
    public void resumeAndPauseShowTheBuoyAndReportPlayTime() throws Exception {
        login(7);
        // Login starts a play session. Pausing hides the buoy and ends that session. Resuming
        // shows the buoy again and starts a new session with a different transaction id.
        String loginSession = PlayersClient.lastTransactionId();
        assertTrue(PlayersClient.isPlaying(loginSession));
        controller.pause();
        assertFalse(BuoyClient.isShowing());
        assertFalse(PlayersClient.isPlaying(loginSession));
        controller.resume();
        assertTrue(BuoyClient.isShowing());
        assertNotEquals(loginSession, PlayersClient.lastTransactionId());
        assertTrue(PlayersClient.isPlaying(PlayersClient.lastTransactionId()));
    }

    @Test
    public void realNameInfoOfTheSignedInPlayer() throws Exception {
        // Before any sign-in there is no player, so the request fails with OperationFailed.
        send("Login", "GetRealNameUserInfo", 7, HUAWEI);
        assertEquals(7, last("GetRealNameUserInfoResult").getLong("MessageId"));
        assertEquals(Defines.APICommonError.OperationFailed.getValue(), result("GetRealNameUserInfoResult").getInt("code"));
        login(8);
        send("Login", "GetRealNameUserInfo", 9, HUAWEI);
        assertEquals(9, last("GetRealNameUserInfoResult").getLong("MessageId"));
        JSONObject info = result("GetRealNameUserInfoResult").getJSONObject("data");
        assertEquals("player-1", info.getString("userid"));
        // isAdult and isVerified follow the account's isAdult and isRealName extras, both true.
        assertTrue(info.getBoolean("isAdult"));
        assertTrue(info.getBoolean("isVerified"));
        assertEquals(0, info.getInt("playerDuration"));
    }

    @Test
    public void realNameVerifyStartsCertificationWhenNotCertified() throws Exception {
        send("Login", "SDKInit", 10, HUAWEI);
        send("Login", "RequestRealNameVerify", 11, HUAWEI);
        // RequestRealNameVerify starts the certification screen and answers code 0 at once,
        // without waiting for that screen.
        assertEquals(HuaweiGame.ACTION_CERTIFICATION,
                shadowOf((Activity) activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(11, last("RequestRealNameVerifyRet").getLong("MessageId"));
        assertEquals(0, result("RequestRealNameVerifyRet").getInt("code"));
    }

    @Test
    public void antiAddictionExitReachesTheGame() throws Exception {
        send("Login", "LoginRequest", 12, HUAWEI);
        // Only the LoginRequest is sent, and its screen is never answered. The exit notice raised
        // through JosApps must still reach the game as an AntiAddictionMessage of type Exit for
        // the HUAWEI login sdk.
        JosApps.notifyAntiAddictionExit();
        JSONObject msg = last("AntiAddictionMessage").getJSONObject("properties").getJSONObject("msg");
        assertEquals("Exit", msg.getString("type"));
        assertEquals("HuaWeiLoginSDKInfo", msg.getString("sdk"));
    }
}
