/*
 * Drives a real login, then checks the chain that follows it. The repeating alarm scheduled by
 * login starts MessageService. The service's answer is broadcast and shown as one notification.
 * Tapping that notification sends a broadcast to the app's own NotificationClickReceiver. Each
 * step waits on Drive.until, because the answers arrive on background threads.
 */
package com.tordalia.xinzuhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.tordalia.xinzuhui.activity.LoginActivity;
import com.tordalia.xinzuhui.service.MessageService;
import com.tordalia.xinzuhui.service.NotificationClickReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

public class MessageTest extends WithServer {

	@Test
	public void loginAlarmPollsReviewMessageIntoNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
		((EditText) login.findViewById(R.id.et_passWord)).setText("123456");
		login.findViewById(R.id.bt_login).performClick();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The alarm appears only after the login answer is handled on the main looper. Its
		// interval must be 30000 ms, one poll every 30 seconds.
		assertTrue(Drive.until(() -> alarms.peekNextScheduledAlarm() != null));
		assertEquals(30000L, alarms.peekNextScheduledAlarm().getIntervalMs());

		// The review is made before the alarm fires, so the service's first poll already finds the
		// message.
		assertTrue(server.review("user", "1", true));
		// Firing the alarm only records a start request. The service is then built and given one
		// start command by hand, and that run is what reaches the server.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MessageService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(MessageService.class, start).create().startCommand(0, 1);
		// A broadcast on this action marks the point where the poll's answer has been handled. The
		// notification checks below must wait for it.
		assertTrue(Drive.until(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.xinzuwang.msg.receiver".equals(i.getAction()))));

		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("您的认证信息审核通过", shown.get(0).tickerText.toString());
		// The intent saved in the notification's PendingIntent is what a tap would send. It must
		// be a broadcast limited to this package, carry the message type and raw JSON body, and
		// resolve to NotificationClickReceiver.
		Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertTrue(shadowOf(shown.get(0).contentIntent).isBroadcast());
		assertEquals("com.xinzuwang.app.noti.msg.click", tap.getAction());
		assertEquals(app.getPackageName(), tap.getPackage());
		assertEquals("userExam", tap.getStringExtra("msgType"));
		assertTrue(tap.getStringExtra("msgBody").contains("\"isExam\":\"1\""));
		assertEquals(NotificationClickReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(tap, 0).get(0).activityInfo.name);
	}
}
