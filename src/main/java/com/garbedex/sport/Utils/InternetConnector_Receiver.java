/*
 * Turns a system broadcast into a local one that reports connectivity, but only while
 * AppController reports an activity as visible. The local intent's action is the string "true"
 * when the active network is connected. It is "false" otherwise, including when there is no active
 * network, so listeners must register for those two action names.
 */
package com.garbedex.sport.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.garbedex.sport.App.AppController;

public class InternetConnector_Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent arg1) {
        try {
            boolean isVisible = AppController.isActivityVisible();

            Log.i("Activity is Visible ", "Is activity visible : " + isVisible);

            // If it is visible then trigger the task else do nothing
            if (isVisible) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                Intent intent = null;
                if (networkInfo != null && networkInfo.isConnected()) {
                    intent = new Intent("true");
                } else {
                    intent = new Intent("false");
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
