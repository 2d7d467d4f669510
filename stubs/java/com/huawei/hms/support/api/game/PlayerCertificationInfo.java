// Stand-in for HMS Core's player certification info: the call's status and whether the player is an adult.
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Status;

public class PlayerCertificationInfo {
    private final Status status;
    private final int adult;

    public PlayerCertificationInfo(Status status, int adult) {
        this.status = status;
        this.adult = adult;
    }

    public Status getStatus() {
        return status;
    }

    // 1 adult, 0 minor, -1 not certified.
    public int hasAdault() {
        return adult;
    }
}
