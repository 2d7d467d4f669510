// Stand-in for Huawei IAP: whether the account is a sandbox tester and the APK a sandbox build, and the APK's version.
package com.huawei.hms.iap.entity;

public class IsSandboxActivatedResult {
    private final Boolean isSandboxUser;
    private final Boolean isSandboxApk;
    private final String versionInApk;

    public IsSandboxActivatedResult(Boolean isSandboxUser, Boolean isSandboxApk, String versionInApk) {
        this.isSandboxUser = isSandboxUser;
        this.isSandboxApk = isSandboxApk;
        this.versionInApk = versionInApk;
    }

    public Boolean getIsSandboxUser() {
        return isSandboxUser;
    }

    public Boolean getIsSandboxApk() {
        return isSandboxApk;
    }

    public String getVersionInApk() {
        return versionInApk;
    }
}
