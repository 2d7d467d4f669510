// Stand-in for Huawei IAP: the result of the billing environment check.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
    private final int returnCode;

    public IsEnvReadyResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
