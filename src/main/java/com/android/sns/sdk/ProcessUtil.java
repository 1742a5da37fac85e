/*
 * Tells whether the calling process is the app's main process by finding its pid among the running
 * app processes and comparing that process's name with the package name.
 */
package com.android.sns.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

    public static boolean isMainProcess(Application application) {

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) application.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Stays "" when the list is null or has no entry for this pid, and the method then returns
        // false.
        String processName = "";
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }

        }

        if (processName.equals(application.getApplicationContext().getPackageName())) {
            return true;
        }
        return false;
    }
}
