// Stand-in for the ShareInstall attribution SDK's wake-up listener.
package com.sh.sdk.shareinstall.listener;

public interface AppGetWakeUpListener {
    void onGetWakeUpFinish(String info);
}
