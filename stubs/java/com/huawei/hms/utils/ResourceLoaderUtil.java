// Stand-in for HMS Core's resource loader: it only keeps the context that it is given.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    private static Context context;

    public static void setmContext(Context mContext) {
        context = mContext;
    }
}
