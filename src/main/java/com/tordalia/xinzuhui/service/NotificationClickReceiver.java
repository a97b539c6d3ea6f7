/*
 * Broadcast receiver whose onReceive has an empty body, so received intents produce no effect.
 */
package com.tordalia.xinzuhui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }

}
