// Stand-in for Huawei IAP: reads the return code that a resolution screen answers with.
package com.huawei.hms.iap.util;

import android.content.Intent;

import com.huawei.hms.iap.entity.OrderStatusCode;

public class IapClientHelper {
    public static int parseRespCodeFromIntent(Intent data) {
        if (data == null) {
            return OrderStatusCode.ORDER_STATE_FAILED;
        }
        return data.getIntExtra("returnCode", OrderStatusCode.ORDER_STATE_FAILED);
    }
}
