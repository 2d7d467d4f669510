// Stand-in for HMS Core's game buoy: keeps whether the floating window shows.
package com.huawei.hms.jos.games.buoy;

public class BuoyClient {
    private static boolean showing;

    public void showFloatWindow() {
        showing = true;
    }

    public void hideFloatWindow() {
        showing = false;
    }

    public static boolean isShowing() {
        return showing;
    }
}
