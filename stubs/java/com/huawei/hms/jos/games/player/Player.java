// Stand-in for HMS Core's game player: the signed-in account, with the time of signing and its signature.
package com.huawei.hms.jos.games.player;

public class Player {
    private final String playerId;
    private final String displayName;
    private final int level;
    private final String signTs;
    private final String playerSign;

    public Player(String playerId, String displayName, int level, String signTs, String playerSign) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.level = level;
        this.signTs = signTs;
        this.playerSign = playerSign;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getLevel() {
        return level;
    }

    public String getSignTs() {
        return signTs;
    }

    public String getPlayerSign() {
        return playerSign;
    }

    @Override
    public String toString() {
        return "Player{playerId=" + playerId + ", displayName=" + displayName + ", level=" + level + "}";
    }
}
