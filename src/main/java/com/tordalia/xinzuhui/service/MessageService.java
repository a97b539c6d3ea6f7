/*
 * Android service that, each time it is started, fetches pending messages on a background thread
 * and shows them as system notifications. The thread posts a msgList query keyed by the device
 * IMEI and reads the JSON reply. It calls showNotification once for each entry, then sends a
 * single MSG_RECIVIER broadcast if any entry arrived. A tap on a notification sends a broadcast
 * carrying that message's msgType and msgBody. Binding returns a Binder whose onTransact only
 * delegates to the default.
 */
package com.tordalia.xinzuhui.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tordalia.oxygen.net.DnaHttpsClients;
import com.tordalia.oxygen.utils.Logs;
import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.application.Constants;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class MessageService extends Service {
	
    private static final String TAG = "cxz.MessageService";
    private final IBinder mBinder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }
    };

    private void showNotification(String msgBody,String msgType,String msg) {
        NotificationManager nm = (NotificationManager) getBaseContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.ic_launcher, msg,
                System.currentTimeMillis());

        // Auto-cancel removes the notification when tapped; DEFAULT_ALL adds the default sound,
        // vibration and lights.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;  
        notification.defaults |= Notification.DEFAULT_ALL;
        
        Intent clickIntent = new Intent("com.xinzuwang.app.noti.msg.click");
        // Limits the click broadcast to receivers in this app's own package.
        clickIntent.setPackage(getPackageName());
        clickIntent.putExtra("msgType", msgType);
        clickIntent.putExtra("msgBody", msgBody);
        
		// The shared counter is incremented once for the request code and again for the
		// notification id, so every PendingIntent gets a distinct request code. With a shared
		// code, FLAG_UPDATE_CURRENT would overwrite the extras of earlier notifications. For
		// example, a counter at 4 gives request code 5 and notification id 6.
		PendingIntent contentIntent = PendingIntent.getBroadcast(getBaseContext(), ++MyApplication.notificationNum, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(getBaseContext(), getString(R.string.notifications), msg, contentIntent);
		nm.notify(++MyApplication.notificationNum, notification);
        
    }
    
    
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // onStart runs on the main thread, so the network call goes to a new thread, one per start
        // request.
        new Thread(task).start();
        super.onStart(intent, startId);
    }

    
    // Fetches pending messages from the server and shows a notification for each
    private Runnable task = new Runnable() {

        @Override
        public void run() {
            
            String pushId=Utils.getIMEI(getApplicationContext());
            String url = MyApplication.APP_URL + "?q=msgList&pushId=" + pushId+ "&appName=" + Constants.APPNAME;
            Logs.d(TAG, "url=" + url);
            String[] res = DnaHttpsClients.postResponse(url, "");
            // The body in res[1] is parsed only when the first element is "0"; any other status
            // ends the task silently.
            if (res[0].equals("0")) {
                Logs.d(TAG, res[1]);
                JSONObject result;
                try {
                    result = new JSONObject(res[1]);

                    // No notifications are shown unless the reply's own result field is exactly
                    // "0".
                    if (!result.has("result")
                            || !result.getString("result").equals("0")) {
                    	return;
                    }
                    
                    JSONArray msgList = result.getJSONArray("msgList");
                    for(int i = 0; i < msgList.length(); i++){
                        JSONObject msgbody = msgList.getJSONObject(i);
                        // A missing msg field gives an empty notification text. A missing msgType
                        // makes getString throw, which stops the loop and skips both the remaining
                        // entries and the broadcast.
                        String msg = "";
                        if(msgbody.has("msg"))
                            msg = msgbody.getString("msg");
                        showNotification(msgbody.toString(), msgbody.getString("msgType"),msg);
                    }
                    // A single broadcast covers the whole batch, and none is sent when the list is
                    // empty.
                    if(msgList.length()>0 )
                    {
                    	Intent intent=new Intent(MyApplication.MSG_RECIVIER);
                    	sendBroadcast(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

}
