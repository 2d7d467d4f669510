// Stand-in for HMS Core's game service: the signed-in player, and the play sessions the service records.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayersClient {
    public static final int UNKNOWN_TRANSACTION = 7001;
    public static final int UNKNOWN_EVENT_TYPE = 7002;

    // The service's record of play sessions: transaction id to {start, end} in milliseconds, end 0 while playing.
    private static final Map<String, long[]> sessions = new HashMap<>();
    private static String lastTransactionId;

    private final AuthHuaweiId account;

    PlayersClient(AuthHuaweiId account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        String signTs = String.valueOf(System.currentTimeMillis());
        return Task.success(new Player(account.getOpenId(), account.getDisplayName(), account.getLevel(),
                signTs, sign(account.getOpenId(), signTs)));
    }

    public Task<String> submitPlayerEvent(String playerId, String eventId, String type) {
        long now = System.currentTimeMillis();
        if ("GAMEBEGIN".equals(type)) {
            String transactionId = UUID.randomUUID().toString();
            sessions.put(transactionId, new long[] {now, 0});
            lastTransactionId = transactionId;
            return Task.success(new JSONObject(Map.of("transactionId", transactionId)).toString());
        }
        if ("GAMEEND".equals(type)) {
            long[] session = sessions.get(eventId);
            if (session == null) {
                return Task.failure(new ApiException(new Status(UNKNOWN_TRANSACTION, "unknown transaction id", null)));
            }
            if (session[1] == 0) {
                session[1] = now;
            }
            return Task.success(eventId);
        }
        return Task.failure(new ApiException(new Status(UNKNOWN_EVENT_TYPE, "unknown event type: " + type, null)));
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        long[] session = transactionId == null ? null : sessions.get(transactionId);
        if (session == null) {
            return Task.failure(new ApiException(new Status(UNKNOWN_TRANSACTION, "unknown transaction id", null)));
        }
        long end = session[1] == 0 ? System.currentTimeMillis() : session[1];
        int minutes = (int) ((end - session[0]) / 60000);
        return Task.success(new PlayerExtraInfo(account.getOpenId(), account.isAdult(), account.isRealName(), minutes));
    }

    // The newest play session's transaction id, or null when none has started.
    public static String lastTransactionId() {
        return lastTransactionId;
    }

    // Whether the session with this transaction id has started and not ended.
    public static boolean isPlaying(String transactionId) {
        long[] session = sessions.get(transactionId);
        return session != null && session[1] == 0;
    }

    // The player's signature: Base64 of the SHA-256 of the player id and the time of signing.
    private static String sign(String playerId, String signTs) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((playerId + signTs).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
