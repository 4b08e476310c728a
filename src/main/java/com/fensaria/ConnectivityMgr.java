/*
 * Holds one shared receiver that, on each broadcast it gets, asks the connectivity service for the
 * active network and logs through ArkLog whether it is connected.
 */
package com.fensaria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityMgr {
    public static BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A null active network counts as not connected, and the line is written only while
            // ArkLog's switch is on.
            ArkLog.d("ConnectivityMgr", "connected: " + (info != null && info.isConnected()));
        }
    };
}
