package com.gallaria.cisframework;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as Android does (the manifest's CISApplication and CISActivity) and plays the
 * game's part: JSON messages into CISApiDispatcher, replies read from its listener.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected final List<JSONObject> sent = new ArrayList<>();
    protected ActivityController<CISActivity> controller;
    protected CISActivity activity;

    @Before
    public void startApp() throws Exception {
        CISApiDispatcher.SetListener(json -> {
            try {
                sent.add(new JSONObject(json));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        controller = Robolectric.buildActivity(CISActivity.class).setup();
        activity = controller.get();
    }

    protected static final String HUAWEI = "{\"sdk\":\"com.gallaria.huaweisdk\"}";

    protected static String message(String protocol, String name, long id, String properties) {
        return "{\"protocol\":\"" + protocol + "\",\"name\":\"" + name + "\",\"MessageId\":" + id
                + ",\"properties\":" + properties + "}";
    }

    protected void send(String protocol, String name, long id, String properties) throws Exception {
        CISApiDispatcher.ProcessMessage(message(protocol, name, id, properties));
    }

    protected JSONObject call(String protocol, String name, String properties) throws Exception {
        String reply = CISApiDispatcher.ProcessMessageCall(message(protocol, name, 1, properties));
        return reply == null ? null : new JSONObject(reply);
    }

    /** The result of the last message sent to the game under that name. */
    protected JSONObject result(String name) throws Exception {
        return last(name).getJSONObject("properties").getJSONObject("result");
    }

    /** Signs in through the login request and the sign-in screen. */
    protected JSONObject login(long id) throws Exception {
        send("Login", "LoginRequest", id, HUAWEI);
        answerScreen(Activity.RESULT_OK, account());
        return last("LoginRequestResult");
    }

    /** The sign-in screen's answer for a user who signs in. */
    protected static Intent account() {
        return new Intent().putExtra("playerId", "player-1").putExtra("displayName", "Chef").putExtra("level", 5)
                .putExtra("isAdult", true).putExtra("isRealName", true);
    }

    /** The result of the SDKInitResult sent for that SDK. */
    protected boolean initResult(String sdk) throws Exception {
        for (JSONObject message : sent) {
            JSONObject properties = message.getJSONObject("properties");
            if (message.getString("name").equals("SDKInitResult") && properties.getString("sdk").equals(sdk)) {
                return properties.getBoolean("result");
            }
        }
        throw new AssertionError("no SDKInitResult for " + sdk);
    }

    /** The last message sent to the game under that name. */
    protected JSONObject last(String name) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).optString("name").equals(name)) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no " + name + " in " + sent);
    }

    /** Answers the screen that the app started last, as a user would. */
    protected Intent answerScreen(int resultCode, Intent result) {
        ShadowActivity shadow = shadowOf((Activity) activity);
        ShadowActivity.IntentForResult screen = shadow.getNextStartedActivityForResult();
        assertNotNull("no screen started", screen);
        shadow.receiveResult(screen.intent, resultCode, result);
        return screen.intent;
    }
}
