// Stand-in for HMS Core's player extra info: the account's real-name state and the session's play time.
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final String playerId;
    private final boolean isAdult;
    private final boolean isRealName;
    private final int playerDuration;

    public PlayerExtraInfo(String playerId, boolean isAdult, boolean isRealName, int playerDuration) {
        this.playerId = playerId;
        this.isAdult = isAdult;
        this.isRealName = isRealName;
        this.playerDuration = playerDuration;
    }

    public String getPlayerId() {
        return playerId;
    }

    public boolean getIsAdult() {
        return isAdult;
    }

    public boolean getIsRealName() {
        return isRealName;
    }

    // Minutes played in the session so far.
    public int getPlayerDuration() {
        return playerDuration;
    }
}
