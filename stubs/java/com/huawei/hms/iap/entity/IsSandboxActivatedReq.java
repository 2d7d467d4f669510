// Stand-in for Huawei IAP: the sandbox check request, which has no parameters.
package com.huawei.hms.iap.entity;

public class IsSandboxActivatedReq {
}
