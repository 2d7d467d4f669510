// Stand-in for the game community SDK's response: a message.
package com.huawei.game.dev.gdp.android.sdk.api.bean;

public class Response {
    private final String msg;

    public Response(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
