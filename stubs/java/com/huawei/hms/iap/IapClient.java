// Stand-in for Huawei IAP: the billing client. Products come from iap_products.json; the pending order and the owned,
// unconsumed purchases are kept in the app's storage. The payment screen answers unpaid unless setPaid(true) was called.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.IsSandboxActivatedReq;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IapClient {
    public static final String ACTION_PAY = "com.huawei.hms.iap.PAY";
    private static final String KEY_PENDING = "pending";
    private static final String KEY_OWNED = "owned";

    private static boolean paid;

    private final Activity activity;
    private final SharedPreferences storage;

    public static class PriceType {
        public static final int IN_APP_CONSUMABLE = 0;
    }

    IapClient(Activity activity) {
        this.activity = activity;
        this.storage = activity.getSharedPreferences("hms_iap", Context.MODE_PRIVATE);
    }

    // For tests only: whether the payment screen answers paid.
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        if (HuaweiIdAuthManager.getAuthResult() == null) {
            return Task.failure(notSignedIn());
        }
        return Task.success(new IsEnvReadyResult(OrderStatusCode.ORDER_STATE_SUCCESS));
    }

    // The stand-in has no sandbox testers and no sandbox APKs.
    public Task<IsSandboxActivatedResult> isSandboxActivated(IsSandboxActivatedReq req) {
        try {
            long versionCode = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
            return Task.success(new IsSandboxActivatedResult(false, false, String.valueOf(versionCode)));
        } catch (PackageManager.NameNotFoundException e) {
            return Task.failure(e);
        }
    }

    // Unknown ids and products of another price type are left out.
    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        try {
            Map<String, JSONObject> catalogue = catalogue();
            List<ProductInfo> list = new ArrayList<>();
            for (String productId : req.getProductIds()) {
                JSONObject product = catalogue.get(productId);
                if (product != null && product.getInt("priceType") == req.getPriceType()) {
                    list.add(new ProductInfo(product));
                }
            }
            return Task.success(new ProductInfoResult(list));
        } catch (IOException | JSONException e) {
            return Task.failure(e);
        }
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return purchaseIntent(req.getProductId(), req.getPriceType(), req.getDeveloperPayload(), true);
    }

    // The app gives the price, so the product need not be in the catalogue.
    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        return purchaseIntent(req.getProductId(), req.getPriceType(), req.getDeveloperPayload(), false);
    }

    // Without setPaid(true) the user cancels. Paid, the pending order becomes an owned purchase with a new token.
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (!paid) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_CANCEL, null, null);
        }
        String order = storage.getString(KEY_PENDING, null);
        if (order == null) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_FAILED, null, null);
        }
        try {
            String purchase = new JSONObject(order)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseState", 0)
                    .toString();
            List<String> owned = owned();
            owned.add(purchase);
            storage.edit().putString(KEY_OWNED, new JSONArray(owned).toString()).remove(KEY_PENDING).apply();
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_SUCCESS, purchase, sign(purchase));
        } catch (JSONException e) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_FAILED, null, null);
        }
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        try {
            List<String> dataList = new ArrayList<>();
            List<String> signatures = new ArrayList<>();
            for (String purchase : owned()) {
                if (new JSONObject(purchase).getInt("priceType") == req.getPriceType()) {
                    dataList.add(purchase);
                    signatures.add(sign(purchase));
                }
            }
            return Task.success(new OwnedPurchasesResult(dataList, signatures));
        } catch (JSONException e) {
            return Task.failure(e);
        }
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        try {
            List<String> owned = owned();
            for (int i = 0; i < owned.size(); i++) {
                if (new InAppPurchaseData(owned.get(i)).getPurchaseToken().equals(req.getPurchaseToken())) {
                    owned.remove(i);
                    storage.edit().putString(KEY_OWNED, new JSONArray(owned).toString()).apply();
                    return Task.success(new ConsumeOwnedPurchaseResult(OrderStatusCode.ORDER_STATE_SUCCESS));
                }
            }
            return Task.failure(new IapApiException(new Status(OrderStatusCode.ORDER_STATE_FAILED,
                    "no owned purchase has the token " + req.getPurchaseToken(), null)));
        } catch (JSONException e) {
            return Task.failure(e);
        }
    }

    private Task<PurchaseIntentResult> purchaseIntent(String productId, int priceType, String developerPayload,
                                                      boolean fromCatalogue) {
        if (HuaweiIdAuthManager.getAuthResult() == null) {
            return Task.failure(notSignedIn());
        }
        try {
            if (fromCatalogue && !catalogue().containsKey(productId)) {
                return Task.failure(new IapApiException(new Status(OrderStatusCode.ORDER_STATE_PRODUCT_INVALID,
                        "no product " + productId, null)));
            }
            for (String purchase : owned()) {
                if (new InAppPurchaseData(purchase).getProductId().equals(productId)) {
                    return Task.failure(new IapApiException(new Status(OrderStatusCode.ORDER_PRODUCT_OWNED,
                            productId + " is owned and not consumed", null)));
                }
            }
            String order = new JSONObject()
                    .put("productId", productId)
                    .put("priceType", priceType)
                    .put("developerPayload", developerPayload)
                    .toString();
            storage.edit().putString(KEY_PENDING, order).apply();
            Status payment = new Status(OrderStatusCode.ORDER_STATE_SUCCESS, "payment screen", new Intent(ACTION_PAY));
            return Task.success(new PurchaseIntentResult(payment));
        } catch (IOException | JSONException e) {
            return Task.failure(e);
        }
    }

    private IapApiException notSignedIn() {
        Intent signIn = HuaweiIdAuthManager.getService(activity, HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .getSignInIntent();
        return new IapApiException(new Status(OrderStatusCode.ORDER_HWID_NOT_LOGIN, "no account signed in", signIn));
    }

    private List<String> owned() throws JSONException {
        JSONArray array = new JSONArray(storage.getString(KEY_OWNED, "[]"));
        List<String> owned = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            owned.add(array.getString(i));
        }
        return owned;
    }

    private static Map<String, JSONObject> catalogue() throws IOException, JSONException {
        try (InputStream in = IapClient.class.getClassLoader().getResourceAsStream("iap_products.json")) {
            if (in == null) {
                throw new FileNotFoundException("iap_products.json");
            }
            JSONArray products = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Map<String, JSONObject> catalogue = new HashMap<>();
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                catalogue.put(product.getString("productId"), product);
            }
            return catalogue;
        }
    }

    private static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
