/*
 * Robolectric tests that drive the account screens end to end. Each test launches an activity
 * through Drive, types into fields and clicks views by id, then checks toasts, dialogs, started
 * activities and stored preferences. Server state is read back directly with post, which sends
 * PackagePostData bodies through DnaHttpsClients to MyApplication.APP_URL. This lets a test
 * confirm sign-in results and stored profile fields without the UI. as and register set up a
 * signed-in user before a screen opens, and photo answers camera and gallery requests with
 * generated JPEG files.
 */
package com.tordalia.xinzuhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordalia.oxygen.net.DnaHttpsClients;
import com.tordalia.xinzuhui.activity.*;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.fragment.AccountSettingFragment;
import com.tordalia.xinzuhui.fragment.SearchFragment;
import com.tordalia.xinzuhui.fragment.ShangBaoFragment;
import com.tordalia.xinzuhui.net.PackagePostData;
import com.tordalia.xinzuhui.service.MessageService;
import com.tordalia.xinzuhui.utils.UserPrefenrence;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;

public class AccountTest extends WithServer {
	/**
	 * The Robolectric application, used to build intents, read strings and open the user
	 * preferences.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean toasted(String t) {
		// Drive.until is given the latest-toast check. This is used after clicks whose answer
		// comes from the server; checks made before any request read the toast right away.
		return Drive.until(() -> t.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent started(Class<?> c) {
		// A one-element array lets the lambda store Drive.nextStarted's result, because Java
		// lambdas may capture only effectively final locals.
		Intent[] i = new Intent[1];
		Drive.until(() -> (i[0] = Drive.nextStarted()) != null);
		assertEquals(c.getName(), i[0].getComponent().getClassName());
		return i[0];
	}

	private static JsonObject post(String body) {
		// Only the body element of the response is parsed, as a JSON object; the status element is
		// not checked here.
		return JsonParser.parseString(DnaHttpsClients.postResponse(MyApplication.APP_URL, body)[1]).getAsJsonObject();
	}

	private static int signIn(String phone, String pw) {
		// The asserts below treat a result of 0 as accepted credentials and 1 as refused.
		return post(PackagePostData.userSignIn(phone, pw)).get("result").getAsInt();
	}

	private static JsonObject userInfo(String id) {
		return post(PackagePostData.getUserInfo(id)).getAsJsonObject("detail");
	}

	private String register(String phone) {
		// A code request comes first, so server.sentCode has a code for phone. The account gets
		// password 123456, and its new userId is returned.
		post(PackagePostData.getVerifyCode(phone, "0"));
		return post(PackagePostData.userRegister(phone, "123456", server.sentCode(phone))).getAsJsonObject("detail").get("userId").getAsString();
	}

	private SharedPreferences prefs() {
		return UserPrefenrence.getSharedPreferences(app);
	}

	private void as(String id, String phone, String isExam) {
		// commit writes before returning, so the next activity launched sees this user signed in
		// with the given isExam state.
		prefs().edit().putString("userId", id).putString("userName", phone).putString("isExam", isExam).commit();
	}

	private static File jpeg(String path, int w, int h) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		// Writes a blank w-by-h image as JPEG; try-with-resources closes the file even if compress
		// fails.
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** Taps a photo row, picks camera (0) or gallery (1), answers as that app would and waits for the upload. */
	private void photo(Activity a, int row, int item, int code) throws Exception {
		// The MediaStore authority is served by the test's MediaScanner provider during the photo
		// flow.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		click(a, row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// The intent started for a result must also be the next one Drive reports, and its request
		// code must equal code.
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(r.intent, Drive.nextStarted());
		assertEquals(code, r.requestCode);
		Intent data = null;
		// The camera answer is a 1600x1200 file written at the EXTRA_OUTPUT path, with no result
		// data. The gallery answer is a 400x300 file returned as the data URI.
		if (item == 0) {
			jpeg(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 1600, 1200);
		} else {
			data = new Intent().setData(Uri.fromFile(jpeg(app.getCacheDir() + "/g.jpg", 400, 300)));
		}
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
		// The latest dialog at this point is taken to be the upload's progress dialog, and the
		// helper waits until it closes.
		Dialog hud = ShadowDialog.getLatestDialog();
		assertTrue(Drive.until(() -> !hud.isShowing()));
	}

	private static int width(JsonObject user, String pic) throws Exception {
		// Downloads the stored picture from its URL and decodes it to read its width.
		return BitmapFactory.decodeStream(new URL(user.get(pic).getAsString()).openStream()).getWidth();
	}

	@Test
	public void loginStoresAccountOpensMainAndSetsMessageAlarm() {
		Activity a = Drive.launch(new Intent(app, LoginActivity.class));
		// A phone number without a password is refused with a toast before any dialog opens.
		type(a, R.id.et_phone, "13800138000");
		click(a, R.id.bt_login);
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		// A wrong password goes to the server, so the refusal toast is waited for.
		type(a, R.id.et_passWord, "12345");
		click(a, R.id.bt_login);
		assertTrue(toasted("用户名或密码错误"));
		type(a, R.id.et_passWord, "123456");
		click(a, R.id.bt_login);
		started(MainActivity.class);
		// The stored phone number and password, and the user's id and isExam, must all follow a
		// successful sign-in.
		assertEquals("13800138000/123456/1/1", prefs().getString("userName", "") + "/" + prefs().getString("passWord", "") + "/"
				+ MyApplication.getPref().userId + "/" + MyApplication.getPref().isExam);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm[] alarm = new ScheduledAlarm[1];
		// The alarm is waited for; it must then target MessageService and repeat every 30000 ms.
		assertTrue(Drive.until(() -> (alarm[0] = shadowOf(am).peekNextScheduledAlarm()) != null));
		assertEquals(MessageService.class.getName(), shadowOf(alarm[0].operation).getSavedIntent().getComponent().getClassName());
		assertEquals(30000, alarm[0].interval);
	}

	@Test
	public void registerChecksPhoneCountsDownAndOpensPersonalInfo() {
		Activity a = Drive.launch(new Intent(app, RegisterActivity.class));
		// Ten digits fail the phone check before any code is sent.
		type(a, R.id.et_phone, "1390013900");
		click(a, R.id.btn_code);
		assertEquals(app.getString(R.string.register_phone_error), ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_phone, "13900139000");
		click(a, R.id.btn_code);
		assertTrue(toasted("验证码已经发送"));
		// After a code is sent, the code button is disabled and its label counts down in seconds.
		assertFalse(a.findViewById(R.id.btn_code).isEnabled());
		assertTrue(text(a, R.id.btn_code).endsWith(app.getString(R.string.seconds)));
		type(a, R.id.et_vCode, server.sentCode("13900139000"));
		type(a, R.id.et_passWord, "12345");
		click(a, R.id.bt_register);
		assertEquals("请输入至少六位的密码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_passWord, "abcdef");
		click(a, R.id.bt_register);
		started(PersonalInfoActivity.class);
		assertEquals("13900139000/abcdef", MyApplication.getPref().userName + "/" + prefs().getString("passWord", ""));
		// The server records the new account with isExam -1.
		assertEquals("-1", userInfo(MyApplication.getPref().userId).get("isExam").getAsString());
		// 61 seconds of main-looper time let the countdown finish, which restores the button's
		// label and enables it again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(app.getString(R.string.get_check_code), text(a, R.id.btn_code));
		assertTrue(a.findViewById(R.id.btn_code).isEnabled());
	}

	@Test
	public void personalInfoUploadsBothPhotosAndSubmits() throws Exception {
		// A fresh account from register, signed in as unreviewed (-1).
		String id = register("13900139001");
		as(id, "13900139001", "-1");
		Activity a = Drive.launch(new Intent(app, PersonalInfoActivity.class));
		type(a, R.id.et_name, "王五");
		type(a, R.id.et_companyName, "五洲租车");
		type(a, R.id.et_vehicleCount, "8");
		// Submitting before any photo is uploaded is refused.
		click(a, R.id.bt_submit);
		assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
		// The camera is used for the ID card row (request 1100) and the gallery for the licence
		// row (1000).
		photo(a, R.id.ll_idCard, 0, 1100);
		photo(a, R.id.ll_business_license, 1, 1000);
		click(a, R.id.bt_submit);
		started(MainActivity.class);
		// Submitting changes the stored state to 0, and the server holds 0 as well.
		assertEquals("0", MyApplication.getPref().isExam);
		JsonObject u = userInfo(id);
		assertEquals("王五/五洲租车/8/0", u.get("realName").getAsString() + "/" + u.get("corpName").getAsString() + "/"
				+ u.get("vehicleNum").getAsString() + "/" + u.get("isExam").getAsString());
		// The 1600-pixel camera picture arrives 800 wide, and the 400-pixel gallery picture keeps
		// its width.
		assertEquals(800, width(u, "idPic"));
		assertEquals(400, width(u, "businessLicensePic"));
	}

	@Test
	public void findPasswordSetsNewPassword() {
		Activity a = Drive.launch(new Intent(app, FindPassWordActivity.class));
		type(a, R.id.et_phone, "13800138000");
		click(a, R.id.btn_code);
		assertTrue(toasted("验证码已经发送"));
		// Submitting without the code is refused with a toast.
		click(a, R.id.bt_register);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_vCode, server.sentCode("13800138000"));
		type(a, R.id.et_passWord, "654321");
		click(a, R.id.bt_register);
		started(LoginActivity.class);
		// Afterwards only the new password signs in.
		assertEquals(0, signIn("13800138000", "654321"));
		assertEquals(1, signIn("13800138000", "123456"));
	}

	@Test
	public void mainTabsSwapAndBackTwiceExits() {
		as("1", "13800138000", "1");
		MainActivity m = (MainActivity) Drive.launch(new Intent(app, MainActivity.class));
		// The search page is the starting fragment.
		assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.news_fragment) instanceof SearchFragment);
		int[] tabs = { R.id.selectorinitiator, R.id.account, R.id.rg_search };
		Class<?>[] shown = { ShangBaoFragment.class, AccountSettingFragment.class, SearchFragment.class };
		for (int i = 0; i < 3; i++) {
			click(m, tabs[i]);
			// Fragment transactions commit asynchronously, so the main looper is idled before the
			// check.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(shown[i], m.getSupportFragmentManager().findFragmentById(R.id.news_fragment).getClass());
		}
		// A second activity is opened to show that the exit path finishes it too.
		Activity other = Drive.launch(new Intent(app, AboutUsActivity.class));
		back(m);
		// The first back press only shows the exit prompt.
		assertEquals(app.getString(R.string.double_back_exit), ShadowToast.getTextOfLatestToast());
		// After 2.1 seconds that press no longer counts. The next press does not finish the
		// activity, and the one after it finishes both activities.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		back(m);
		assertFalse(m.isFinishing());
		back(m);
		assertTrue(m.isFinishing() && other.isFinishing());
	}

	private static void back(Activity a) {
		// Both key events are sent, as a real press produces.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private MainActivity accountPage(String id, String phone, String isExam) {
		// Signs in as the given user, opens MainActivity and switches to the account tab.
		as(id, phone, isExam);
		MainActivity m = (MainActivity) Drive.launch(new Intent(app, MainActivity.class));
		click(m, R.id.account);
		return m;
	}

	@Test
	public void accountPageShowsUserRowsOpenScreensQuitAsksFirst() {
		MainActivity m = accountPage("1", "13800138000", "1");
		// The profile loads from the server, so the name is waited for before the other rows are
		// read.
		assertTrue(Drive.until(() -> "张伟".equals(text(m, R.id.tx_name))));
		assertEquals("顺达汽车租赁有限公司/30/2/4/已认证", text(m, R.id.tx_company_name) + "/" + text(m, R.id.tx_vehicle_num) + "/"
				+ text(m, R.id.vehicle_num) + "/" + text(m, R.id.blacklist_num) + "/" + text(m, R.id.tx_authentication_state));
		int[] rows = { R.id.report_vehicle, R.id.report_blacklist, R.id.update_password, R.id.abount_us, R.id.improve_authentication };
		Class<?>[] opens = { ShangbaoVehicleDetailActivity.class, ShangbaoBlacklistDetailActivity.class, UpdatePwActivity.class, AboutUsActivity.class,
				CompleteInfomationActivity.class };
		// Each row must start its own screen.
		for (int i = 0; i < rows.length; i++) {
			click(m, rows[i]);
			started(opens[i]);
		}
		click(m, R.id.quit);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.quit_message), ((TextView) d.findViewById(R.id.of_message)).getText().toString());
		// Cancelling the quit dialog closes it and starts nothing.
		d.findViewById(R.id.of_cancel).performClick();
		assertFalse(d.isShowing());
		assertNull(Drive.nextStarted());
		click(m, R.id.quit);
		// Confirming opens the login screen and finishes MainActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.of_ok).performClick();
		started(LoginActivity.class);
		assertTrue(m.isFinishing());
	}

	@Test
	public void completeInfoFromGateAndAccountPageUploadsAndReloads() throws Exception {
		String id = register("13900139002");
		MainActivity m = accountPage(id, "13900139002", "-1");
		// For an unreviewed user, the state label asks the user to complete the profile.
		assertTrue(Drive.until(() -> app.getString(R.string.improve_info_authentication).equals(text(m, R.id.tx_authentication_state))));
		click(m, R.id.selectorinitiator);
		shadowOf(Looper.getMainLooper()).idle();
		// On the report tab, lose_vehicle_btn leads through a dialog whose OK opens
		// CompleteInfomationActivity.
		click(m, R.id.lose_vehicle_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.of_ok).performClick();
		started(CompleteInfomationActivity.class);
		click(m, R.id.account);
		// Back on the account tab, Drive.until waits for the improve_authentication row to exist.
		assertTrue(Drive.until(() -> m.findViewById(R.id.improve_authentication) != null));
		click(m, R.id.improve_authentication);
		// That row starts CompleteInfomationActivity for a result. The same intent launches the
		// screen here, so the result can be delivered back later.
		IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
		Activity c = Drive.launch(r.intent);
		assertTrue(Drive.until(() -> app.getString(R.string.conmplete_info_tip_one).equals(text(c, R.id.txt_tip_one))));
		type(c, R.id.et_name, "赵六");
		type(c, R.id.et_company_name, "六合租车");
		type(c, R.id.et_vehicle_num, "5");
		click(c, R.id.submit_btn);
		// On this screen the missing-photo refusal is a dialog message, not a toast.
		assertEquals("请上传身份证照片", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.of_message)).getText().toString());
		// This screen uses request code 101 for the camera and 100 for the gallery.
		photo(c, R.id.identification_card_btn, 0, 101);
		photo(c, R.id.business_licence_btn, 1, 100);
		click(c, R.id.submit_btn);
		// A successful submit finishes the screen with RESULT_OK.
		assertTrue(Drive.until(c::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		JsonObject u = userInfo(id);
		assertEquals(800, width(u, "idPic"));
		assertEquals(400, width(u, "businessLicensePic"));
		// Delivering that result makes the account page reload the profile and show it as under
		// review.
		shadowOf(m).receiveResult(r.intent, Activity.RESULT_OK, null);
		assertTrue(Drive.until(() -> "赵六".equals(text(m, R.id.tx_name))));
		assertEquals(app.getString(R.string.has_auditing), text(m, R.id.tx_authentication_state));
	}

	@Test
	public void completeInfoLocksApprovedNameAndCompany() {
		as("1", "13800138000", "1");
		Activity c = Drive.launch(new Intent(app, CompleteInfomationActivity.class));
		assertTrue(Drive.until(() -> "张伟".equals(text(c, R.id.et_name))));
		// For an approved user the tip is hidden, the name and company cannot be edited, and the
		// ID card row does not react to taps.
		assertEquals(View.GONE, c.findViewById(R.id.txt_tip_one).getVisibility());
		assertFalse(c.findViewById(R.id.et_name).isEnabled() || c.findViewById(R.id.et_company_name).isEnabled());
		assertFalse(c.findViewById(R.id.identification_card_btn).hasOnClickListeners());
	}

	@Test
	public void updatePasswordChecksInOrderThenChangesIt() {
		as("1", "13800138000", "1");
		Activity a = Drive.launch(new Intent(app, UpdatePwActivity.class));
		int[] fields = { R.id.et_old_password, R.id.et_new_password, R.id.et_confirm_password };
		int[] says = { R.string.old_passwod_not_empty, R.string.new_passwod_not_empty, R.string.passwod_not_same };
		String[] typed = { "123456", "abcdef", "abcdeg" };
		// Each click reports the first problem, and the loop then fills that field: empty old
		// password, then empty new password. At the third click the confirmation is still empty,
		// which does not match the new password. The mismatching text typed last is replaced
		// before the real submit.
		for (int i = 0; i < 3; i++) {
			click(a, R.id.confirm_btn);
			assertEquals(app.getString(says[i]), ShadowToast.getTextOfLatestToast());
			type(a, fields[i], typed[i]);
		}
		type(a, R.id.et_confirm_password, "abcdef");
		click(a, R.id.confirm_btn);
		// The success toast follows the server reply, and the screen closes.
		assertTrue(toasted(app.getString(R.string.update_success)));
		assertTrue(a.isFinishing());
		assertEquals(0, signIn("13800138000", "abcdef"));
	}

	@Test
	public void refusalsShowTheServerNoteAndKeepTheScreen() {
		Activity r = Drive.launch(new Intent(app, RegisterActivity.class));
		type(r, R.id.et_phone, "13800138000");
		click(r, R.id.btn_code);
		// A phone number that is already registered is refused with the server's note.
		assertTrue(toasted("该手机号已注册"));
		type(r, R.id.et_phone, "13900139003");
		type(r, R.id.et_vCode, "000000");
		type(r, R.id.et_passWord, "123456");
		click(r, R.id.bt_register);
		// A wrong verification code is refused.
		assertTrue(toasted("验证码错误"));
		as("1", "13800138000", "1");
		Activity u = Drive.launch(new Intent(app, UpdatePwActivity.class));
		type(u, R.id.et_old_password, "111111");
		type(u, R.id.et_new_password, "abcdef");
		type(u, R.id.et_confirm_password, "abcdef");
		click(u, R.id.confirm_btn);
		// A wrong old password is refused.
		assertTrue(toasted("原密码错误"));
		// No refusal closes a screen or starts one, and the original password still signs in.
		assertFalse(r.isFinishing() || u.isFinishing());
		assertNull(Drive.nextStarted());
		assertEquals(0, signIn("13800138000", "123456"));
	}

	@Test
	public void aboutShowsVersionAndServicePage() {
		Activity a = Drive.launch(new Intent(app, AboutUsActivity.class));
		// The about page shows its version label.
		assertEquals("版本号：1.0", text(a, R.id.version));
		click(a, R.id.service);
		Activity h = Drive.launch(started(HelpServiceActivity.class));
		// The help page loads help_service_url, and the server answers that URL with status "0".
		assertEquals(MyApplication.help_service_url, shadowOf((WebView) h.findViewById(R.id.weblayout)).getLastLoadedUrl());
		assertEquals("0", DnaHttpsClients.getResponse(MyApplication.help_service_url)[0]);
	}
}
