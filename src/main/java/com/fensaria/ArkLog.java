/*
 * Gates debug logging on one static flag: d reaches Log.d only while the last isShowLog call
 * passed true.
 */
package com.fensaria;

import android.util.Log;

public class ArkLog {
    private static boolean showLog = false;

    public static void isShowLog(boolean show) {
        showLog = show;
    }

    public static void d(String tag, String msg) {
        if (showLog) {
            Log.d(tag, msg);
        }
    }
}
