/*
 * Connects the ShareInstall attribution SDK to the CIS framework's message dispatcher. onCreate
 * registers this object under PROTOCOL, a later "SDKInit" message starts the SDK, and each created
 * activity or new intent asks the SDK for install and wake-up parameters. Both SDK callbacks
 * funnel into setInstallInfo, which keeps the raw payload in a static field and copies the
 * referral user and code into framework global data. Callers then read the raw payload back
 * through the "getInstallInfo" call.
 */
package com.gallaria.shareinstall;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.ICISCustomSDKExtend_OnNewIntent;
import com.gallaria.cisframework.ICIScustomSDK;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;

import java.util.List;

import org.json.JSONObject;

public class CISShareInstall implements ICIScustomSDK, ICISCustomSDKExtend_OnNewIntent,
        CISApiDispatcher.CISApiProtocol,
        AppGetInstallListener,
        AppGetWakeUpListener{
    private static final String TAG = "CISShareInstall";
    public static final String PROTOCOL = "com.gallaria.shareinstall";

    /**
     * Fire-and-forget messages from the dispatcher; only "SDKInit" has an effect and other names
     * are ignored.
     */
    @Override
    public void processMessage(String messageName, CISApiDispatcher.CISApiMessage message) {

        switch (messageName) {
            case "SDKInit":
                SDKInit();
                break;
            default:
                break;
        }

    }

    /**
     * Synchronous calls; any name other than "getInstallInfo" returns null. A null installInfo is
     * reported as an empty string.
     */
    @Override
    public CISApiDispatcher.CISApiMessage processMessageCall(String messageName, CISApiDispatcher.CISApiMessage message) {
        CISApiDispatcher.CISApiMessage sendMessage = null;

        switch (messageName)
        {
            case "getInstallInfo":
                sendMessage = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "getInstallInfo");
                sendMessage.putProperty("installInfo", installInfo != null ? installInfo : "");
                break;
        }

        return sendMessage;
    }

    /**
     * Static and shared by both callbacks, so whichever of install or wake-up finishes last wins.
     */
    public static String installInfo = null;

    void SDKInit() {
        Application application = CISApplication.getApplication();

        // init runs only in the process whose name matches the package name, but reportRegister
        // below runs in every process.
        if (isMainProcess(application.getApplicationContext())){
            ShareInstall.getInstance().init(application.getApplicationContext());
        }
        ShareInstall.getInstance().reportRegister();
    }

    @Override
    public void onGetInstallFinish(String info) {
        CISApplication.LogD(TAG, "java: onGetInstallFinish, info = " + info);
        setInstallInfo(info);
    }

    @Override
    public void onGetWakeUpFinish(String info) {
        CISApplication.LogD(TAG, "java: onGetInstallFinish, info = " + info);
        setInstallInfo(info);
    }

    /**
     * The field is overwritten even with null or empty input, which clears the previous payload
     * without touching global data.
     */
    private static void setInstallInfo(String info) {
        installInfo = info;
        if (info != null && !info.equals("")) {
            // Each key is parsed in its own try block because getString throws when a key is
            // absent. For example, {"code":"c9"} logs a failure for "user" and still stores "c9"
            // as the referral code.
            try {
                String referralUser = new JSONObject(info).getString("user");
                if (referralUser != null && !referralUser.equals("")) {
                    CISApplication.LogD(TAG, "java: get referral user: " + referralUser);
                    CISApplication.setGlobalData("cis.native.data.referral_id", referralUser);
                }
            } catch (Exception e) {
                Log.e(TAG, "java: get referral user failed:" + e.getMessage());
            }
            // get referral code
            try {
                String referralCode = new JSONObject(info).getString("code");
                if (referralCode != null && !referralCode.equals("")) {
                    CISApplication.LogD(TAG, "java: get referral code: " + referralCode);
                    CISApplication.setGlobalData("cis.native.data.referral_code", referralCode);
                }
            } catch (Exception e) {
                Log.e(TAG, "java: get code user failed:" + e.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Application application) {
        CISApiDispatcher.RegistReceiver(PROTOCOL, this);
    }

    /**
     * Install parameters are requested on every activity creation, and wake-up parameters come
     * from that activity's launching intent.
     */
    @Override
    public void onActivityCreated(Activity activity) {
        ShareInstall.getInstance().getInstallParams(this);
        ShareInstall.getInstance().getWakeUpParams(activity.getIntent(), this);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }


    /**
     * Handles intents delivered to an existing activity, which onActivityCreated does not see.
     */
    public void onNewIntent(Intent intent){
        ShareInstall.getInstance().getWakeUpParams(intent, this);
    }

    public boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * Returns an empty string when the process list is null or holds no entry with this pid;
     * isMainProcess then returns false.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        if (processInfoList == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo process : processInfoList) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }
}
