// Stand-in for Huawei IAP: reads the return code that a resolution screen answers with. A sign-in screen's answer
// that carries an account signs it in, as the real screen does.
package com.huawei.hms.iap.util;

import android.content.Intent;

import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

public class IapClientHelper {
    public static int parseRespCodeFromIntent(Intent data) {
        if (data == null) {
            return OrderStatusCode.ORDER_STATE_FAILED;
        }
        // Stores the account when the answer carries one; an answer without one is left as it is.
        HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        return data.getIntExtra("returnCode", OrderStatusCode.ORDER_STATE_FAILED);
    }
}
