// Stand-in for Huawei IAP: asks for the owned, unconsumed purchases of one price type.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
