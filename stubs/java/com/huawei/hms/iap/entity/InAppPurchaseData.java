// Stand-in for Huawei IAP: reads a purchase's data, a JSON object. Missing data is a JSONException.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject purchase;

    public InAppPurchaseData(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("no purchase data");
        }
        this.purchase = new JSONObject(json);
    }

    public String getProductId() {
        return purchase.optString("productId");
    }

    public String getPurchaseToken() {
        return purchase.optString("purchaseToken");
    }

    // -1 when the data has no state.
    public int getPurchaseState() {
        return purchase.optInt("purchaseState", -1);
    }
}
