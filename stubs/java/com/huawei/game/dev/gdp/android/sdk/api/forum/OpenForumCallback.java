// Stand-in for the game community SDK's forum callback.
package com.huawei.game.dev.gdp.android.sdk.api.forum;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

public interface OpenForumCallback {
    void onSuccess(Response response);

    void onFailure(Response response);
}
