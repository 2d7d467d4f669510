// Stand-in for the game community SDK's forum: opens the forum screen from the activity of the init.
package com.huawei.game.dev.gdp.android.sdk.api.forum;

import android.app.Activity;
import android.content.Intent;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.init.PgsInitManager;

public class OpenForumManager {
    public static final String ACTION_FORUM = "com.huawei.game.dev.gdp.FORUM";
    private static final OpenForumManager INSTANCE = new OpenForumManager();

    public static OpenForumManager getInstance() {
        return INSTANCE;
    }

    public void openForumPage(int type, OpenForumCallback callback) {
        Activity activity = PgsInitManager.getInstance().getActivity();
        if (activity == null) {
            callback.onFailure(new Response("not initialised"));
            return;
        }
        activity.startActivity(new Intent(ACTION_FORUM).putExtra("type", type));
        callback.onSuccess(new Response("forum opened"));
    }
}
