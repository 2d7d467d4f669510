// Stand-in for Huawei IAP: one catalogue entry, as read from iap_products.json.
package com.huawei.hms.iap.entity;

import org.json.JSONObject;

public class ProductInfo {
    private final JSONObject product;

    public ProductInfo(JSONObject product) {
        this.product = product;
    }

    public String getProductId() {
        return product.optString("productId");
    }

    public String getProductName() {
        return product.optString("productName");
    }

    public String getProductDesc() {
        return product.optString("productDesc");
    }

    public long getMicrosPrice() {
        return product.optLong("microsPrice");
    }

    public String getCurrency() {
        return product.optString("currency");
    }

    public int getPriceType() {
        return product.optInt("priceType");
    }
}
