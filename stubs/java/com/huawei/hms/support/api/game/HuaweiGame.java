// Stand-in for HMS Core's game API: the player's real-name certification, from the signed-in account.
package com.huawei.hms.support.api.game;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiGame {
    public static final String GAME_API = "HuaweiGame.API";
    public static final String ACTION_CERTIFICATION = "com.huawei.hms.game.CERTIFICATION";
    public static final int NOT_CONNECTED = 7003;

    public static class HuaweiGameApi {
        // 1 adult, 0 minor, -1 not certified (no account signed in, or it is not real-name verified).
        public static PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client) {
            AuthHuaweiId account = HuaweiIdAuthManager.getAuthResult();
            int adult = account == null || !account.isRealName() ? -1 : account.isAdult() ? 1 : 0;
            return new PendingResult<>(new PlayerCertificationInfo(status(client), adult));
        }

        public static PendingResult<CertificateIntentResult> getPlayerCertificationIntent(HuaweiApiClient client) {
            return new PendingResult<>(new CertificateIntentResult(status(client), new Intent(ACTION_CERTIFICATION)));
        }

        private static Status status(HuaweiApiClient client) {
            return client.isConnected() ? new Status(0, null, null) : new Status(NOT_CONNECTED, "client not connected", null);
        }
    }
}
