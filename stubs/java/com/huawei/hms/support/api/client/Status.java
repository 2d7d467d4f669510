// Stand-in for HMS Core's status: a code, a message and, where the user can resolve it, the screen that does.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {
    private final int statusCode;
    private final String errorString;
    private final Intent resolution;

    public Status(int statusCode, String errorString, Intent resolution) {
        this.statusCode = statusCode;
        this.errorString = errorString;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    /**
     * Starts the resolution Intent with startActivityForResult, unlike HMS Core, which starts its
     * PendingIntent through an intent sender.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(resolution, requestCode);
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", errorString=" + errorString + "}";
    }
}
