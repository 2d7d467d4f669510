/*
 * Drives the IAP protocol through the HUAWEI sdk as the game would, checking the reply sent to the
 * listener for each message. Screens the app starts, for sign-in and for payment, are answered
 * with answerScreen. Whether a payment succeeds is set with IapClient.setPaid just before the
 * payment screen is answered. A paid purchase stays owned until it is confirmed, so later steps in
 * the same test still see it.
 */
package com.gallaria.cisframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gallaria.cisframework.protocol.IAPProtocol.CISIAPRetCode;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class IAPTest extends GameTestBase {
    /**
     * The purchase request. Its cisOrderID comes back in the transaction's purchaseRequest and as
     * the developerPayload of the purchase data. Replacing "order-1" with an empty string gives
     * the order-less request tested below.
     */
    private static final String COINS = "{\"sdk\":\"com.gallaria.huaweisdk\",\"sku\":\"coins_60\",\"name\":\"60 Coins\","
            + "\"price\":6,\"cisOrderID\":\"order-1\"}";

    /**
     * Sends a purchase of COINS, answers the payment screen and returns the OnPurchaseResult
     * result. setPaid is a static call, so it is reset in finally; otherwise a failed assertion
     * would leave later tests paying.
     */
    private JSONObject purchase(long id, boolean paid) throws Exception {
        send("IAP", "PurchaseProduct", id, COINS);
        IapClient.setPaid(paid);
        try {
            assertEquals(IapClient.ACTION_PAY, answerScreen(Activity.RESULT_OK, new Intent()).getAction());
        } finally {
            IapClient.setPaid(false);
        }
        // The reply must echo this request's MessageId, not one from an earlier message.
        assertEquals(id, last("OnPurchaseResult").getLong("MessageId"));
        return result("OnPurchaseResult");
    }

    /**
     * Sends RestorePurchase and returns the data array of purchases still owned.
     */
    private JSONArray restore(long id) throws Exception {
        send("IAP", "RestorePurchase", id, HUAWEI);
        assertEquals(id, last("OnRestoreResult").getLong("MessageId"));
        return result("OnRestoreResult").getJSONArray("data");
    }

    @Test
    public void initIsReadyOnceSignedIn() throws Exception {
        login(1);
        send("IAP", "SDKInit", 2, HUAWEI);
        assertTrue(initResult("HuaWeiIAPSDKInfo"));
    }

    @Test
    public void initSignedOutShowsTheSignInScreenFirst() throws Exception {
        // When signed out, SDKInit first starts the sign-in screen. Init reports success once that
        // screen is answered with returnCode 0.
        send("IAP", "SDKInit", 3, HUAWEI);
        assertEquals(HuaweiIdAuthService.ACTION_SIGN_IN,
                answerScreen(Activity.RESULT_OK, new Intent().putExtra("returnCode", 0)).getAction());
        assertTrue(initResult("HuaWeiIAPSDKInfo"));
    }

    @Test
    public void refreshListsTheKnownProducts() throws Exception {
        // Of the two SKUs asked for, only coins_60 is known, so the unknown one is left out and a
        // single product comes back.
        send("IAP", "RefreshProducts", 4, "{\"sdk\":\"com.gallaria.huaweisdk\",\"products\":[\"coins_60\",\"unknown\"]}");
        JSONArray products = result("OnRefreshResult").getJSONArray("data");
        assertEquals(1, products.length());
        JSONObject coins = products.getJSONObject(0);
        assertEquals("coins_60", coins.getString("sku"));
        assertEquals("60 Coins", coins.getString("name"));
        assertTrue(coins.getString("desc").length() > 0);
        assertEquals(6.0, coins.getDouble("price"), 0);
        assertEquals("CNY", coins.getString("currencyCode"));
        assertEquals("Consumable", coins.getString("type"));
    }

    @Test
    public void unpaidPurchaseIsCancelled() throws Exception {
        login(5);
        // The payment screen is answered while setPaid(false) is in force, so the result code is
        // PurchaseCancel.
        assertEquals(CISIAPRetCode.PurchaseCancel.getValue(), purchase(6, false).getInt("code"));
    }

    @Test
    public void paidPurchaseSucceedsWithItsPurchaseData() throws Exception {
        login(7);
        JSONObject transaction = purchase(8, true).getJSONObject("data");
        assertEquals("order-1", transaction.getJSONObject("purchaseRequest").getString("cisOrderID"));
        // purchaseData is itself a JSON string inside extra, so it is parsed a second time.
        JSONObject data = new JSONObject(transaction.getJSONObject("extra").getString("purchaseData"));
        assertEquals("coins_60", data.getString("productId"));
        assertEquals("order-1", data.getString("developerPayload"));
        assertEquals("HUAWEI", transaction.getString("ptype"));
    }

    @Test
    public void signedOutPurchaseSignsInThenReachesPayment() throws Exception {
        // No login comes first. The purchase starts sign-in, and answering it with the account and
        // returnCode 0 leads on to the payment screen. setPaid stays false, so the purchase ends
        // cancelled.
        send("IAP", "PurchaseProduct", 22, COINS);
        assertEquals(HuaweiIdAuthService.ACTION_SIGN_IN,
                answerScreen(Activity.RESULT_OK, account().putExtra("returnCode", 0)).getAction());
        assertEquals(IapClient.ACTION_PAY, answerScreen(Activity.RESULT_OK, new Intent()).getAction());
        assertEquals(22, last("OnPurchaseResult").getLong("MessageId"));
        assertEquals(CISIAPRetCode.PurchaseCancel.getValue(), result("OnPurchaseResult").getInt("code"));
    }

    @Test
    public void purchaseWithoutOrderIdFails() throws Exception {
        // An empty cisOrderID fails the purchase with PurchaseFailed, still under the request's
        // MessageId.
        send("IAP", "PurchaseProduct", 9, COINS.replace("order-1", ""));
        assertEquals(9, last("OnPurchaseResult").getLong("MessageId"));
        assertEquals(CISIAPRetCode.PurchaseFailed.getValue(), result("OnPurchaseResult").getInt("code"));
    }

    @Test
    public void purchaseOfAnOwnedUnconsumedProductIsCancelled() throws Exception {
        login(10);
        purchase(11, true);
        send("IAP", "PurchaseProduct", 12, COINS);
        // The second purchase of the still-owned coins starts no payment screen at all.
        assertNull(shadowOf((Activity) activity).getNextStartedActivityForResult());
        assertEquals(12, last("OnPurchaseResult").getLong("MessageId"));
        assertEquals(CISIAPRetCode.PurchaseCancel.getValue(), result("OnPurchaseResult").getInt("code"));
    }

    @Test
    public void restoreListsOwnedPurchasesWithTheirOrders() throws Exception {
        login(13);
        purchase(14, true);
        JSONArray restored = restore(15);
        assertEquals(1, restored.length());
        assertEquals("order-1", restored.getJSONObject(0).getJSONObject("purchaseRequest").getString("cisOrderID"));
        assertEquals("coins_60", restored.getJSONObject(0).getJSONObject("purchaseRequest").getString("sku"));
    }

    @Test
    public void confirmedPurchaseIsRestoredNoMore() throws Exception {
        login(16);
        JSONObject transaction = purchase(17, true).getJSONObject("data");
        // Confirming with a token that matches no purchase leaves the purchase owned, so one is
        // still restored.
        send("IAP", "ConfirmPurchase", 18, "{\"sdk\":\"com.gallaria.huaweisdk\",\"token\":\"x\",\"extra\":{}}");
        assertEquals(1, restore(19).length());
        // Confirming with the purchase's own transaction, plus the sdk key that routes it,
        // consumes the purchase, so the next restore is empty.
        send("IAP", "ConfirmPurchase", 20, new JSONObject(transaction.toString()).put("sdk", "com.gallaria.huaweisdk").toString());
        assertEquals(0, restore(21).length());
    }

    @Test
    public void sandboxTextOnlyForItsKey() throws Exception {
        login(20);
        JSONObject reply = call("IAP", "GetSDKConfig", "{\"sdk\":\"com.gallaria.huaweisdk\",\"key\":\"IsSandboxActivated\"}");
        assertEquals(" SandBox User:false IsSandBoxApk: false ApkVersionCode: 34700",
                reply.getJSONObject("properties").getString("value"));
        // Any other key gets no reply, which call turns into null.
        assertNull(call("IAP", "GetSDKConfig", "{\"sdk\":\"com.gallaria.huaweisdk\",\"key\":\"Other\"}"));
    }
}
