// Stand-in for Huawei IAP: the return and status codes of billing calls.
package com.huawei.hms.iap.entity;

public class OrderStatusCode {
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_FAILED = -1;
    public static final int ORDER_STATE_CANCEL = 60000;
    public static final int ORDER_STATE_PRODUCT_INVALID = 60003;
    public static final int ORDER_HWID_NOT_LOGIN = 60050;
    public static final int ORDER_PRODUCT_OWNED = 60051;
    public static final int ORDER_ACCOUNT_AREA_NOT_SUPPORTED = 60054;
    public static final int ORDER_NOT_ACCEPT_AGREEMENT = 60055;
    public static final int ORDER_HIGH_RISK_OPERATIONS = 60056;
}
