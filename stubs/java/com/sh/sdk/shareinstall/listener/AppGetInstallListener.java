// Stand-in for the ShareInstall attribution SDK's install listener.
package com.sh.sdk.shareinstall.listener;

public interface AppGetInstallListener {
    void onGetInstallFinish(String info);
}
