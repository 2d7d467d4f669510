// Stand-in for Huawei IAP: the result of consuming an owned purchase.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
    private final int returnCode;

    public ConsumeOwnedPurchaseResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
