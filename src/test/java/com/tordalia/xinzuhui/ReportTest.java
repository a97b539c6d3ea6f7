/*
 * Walks the report screens end to end against the server that WithServer provides. The tests fill
 * in and send lost-vehicle and blacklist reports, and drive the car model picker. They also list,
 * delete and edit the user's own reports, keep photos across recreation, and open reports while
 * the server is down. Views are driven directly, and Drive.until waits for answers from background
 * threads. The stored record is checked by reading the user's newest report straight from the
 * server with list. The helpers below pick dates, photos and list rows, and read text from views
 * and dialogs.
 */
package com.tordalia.xinzuhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordalia.oxygen.net.DnaHttpsClients;
import com.tordalia.xinzuhui.activity.BlacklistShangBaoActivity;
import com.tordalia.xinzuhui.activity.CarSelectActivity;
import com.tordalia.xinzuhui.activity.CompleteInfomationActivity;
import com.tordalia.xinzuhui.activity.LoseVehicleShangBaoActivity;
import com.tordalia.xinzuhui.activity.MainActivity;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.bean.BlacklistReportListBean;
import com.tordalia.xinzuhui.bean.VehicleReportListBean;
import com.tordalia.xinzuhui.net.PackagePostData;
import com.tordalia.xinzuhui.utils.PrefenrenceKeys;
import com.tordalia.xinzuhui.utils.UserPrefenrence;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportTest extends WithServer {

	@Before
	public void login() {
		// Writes user id 1, an examined flag and an icon domain and path into preferences before
		// any screen is created. Every screen in these tests therefore starts as that user.
		UserPrefenrence.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(PrefenrenceKeys.USERID, "1")
				.putString(PrefenrenceKeys.ISEXAM, "1").putString(PrefenrenceKeys.VECICONDOMAIN, "http://api.example:18080/saasapi")
				.putString(PrefenrenceKeys.VECICONPATH, "/files/").commit();
	}

	@Test
	public void lostVehicleReportIsSentWithPickedModelColourDateAndPhotos() throws Exception {
		// The lpno extra arrives pre-filled in the plate field.
		Activity a = Drive.launch(new Intent(RuntimeEnvironment.getApplication(), LoseVehicleShangBaoActivity.class).putExtra("lpno", "粤B54321"));
		quiet();
		assertEquals("粤B54321", text(a, R.id.et_vehicle_lpno));
		// Submitting with the model still empty must stop at a message dialog. Dismissing it keeps
		// it from being taken for the next dialog the test looks up.
		a.findViewById(R.id.submit).performClick();
		assertEquals("请输入车辆型号", message());
		ShadowDialog.getLatestDialog().dismiss();
		a.findViewById(R.id.select_Cartype).performClick();
		// The picker is started for a result, so it is launched by hand, and its answer is handed
		// back with receiveResult.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		Activity picker = Drive.launch(pick.intent);
		// Picks the first brand, product and style. The model text checked next is built from
		// those three choices.
		Intent model = pick(picker, 0, 0, 0);
		shadowOf(a).receiveResult(pick.intent, shadowOf(picker).getResultCode(), model);
		assertEquals("奥迪-A4L- 2015款 30 TFSI 自动舒适型", text(a, R.id.tx_vehicle_model));
		a.findViewById(R.id.select_carcolor).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("黑色", text(a, R.id.tx_vehicle_color));
		a.findViewById(R.id.select_losetime).performClick();
		// A date one day ahead is refused with a toast and leaves the field empty. A date two days
		// back is accepted and shown exactly as date returns it.
		date(1);
		assertEquals("丢失时间不能晚于今天", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.tx_lose_time));
		a.findViewById(R.id.select_losetime).performClick();
		String day = date(-2);
		assertEquals(day, text(a, R.id.tx_lose_time));
		type(a, R.id.et_vehicle_engine, "EA888123");
		type(a, R.id.et_vehicle_frame, "LFV2A28K0F3012345");
		type(a, R.id.et_vehicle_contacts, "张伟");
		type(a, R.id.et_vehicle_contact_tel, "13800138000");
		// The vehicle photo comes from the camera and the licence photo from the gallery. The
		// contract photo is left out at first so that its own check is hit.
		photo(a, R.id.vehicle_pic_btn, R.id.vehicle_pic, 0, Color.RED);
		photo(a, R.id.driving_license_pic_btn, R.id.driving_license_pic, 1, Color.BLUE);
		a.findViewById(R.id.submit).performClick();
		assertEquals("请上传租赁合同照片", message());
		ShadowDialog.getLatestDialog().dismiss();
		photo(a, R.id.agreement_pic_btn, R.id.agreement_pic, 1, Color.GREEN);
		a.findViewById(R.id.submit).performClick();
		// Only a successful send finishes the screen, so waiting for isFinishing waits for the
		// server's answer.
		assertTrue(Drive.until(a::isFinishing));
		assertEquals("上报成功，请等待审核", ShadowToast.getTextOfLatestToast());
		JsonObject r = list("vehicleReportList", "unexamList");
		// The stored report must carry the plate, the picked model's product and style ids, the
		// chosen colour and the lost date.
		assertEquals("粤B54321/41/411/黑色/" + day, r.get("lpno").getAsString() + "/" + r.get("productId").getAsString() + "/"
				+ r.get("styleId").getAsString() + "/" + r.get("color").getAsString() + "/" + r.get("lostTime").getAsString());
	}

	@Test
	public void carPickerShowsBrandsWithLogosOpensPanelsAndEndsWithBrandProductWithoutStyles() {
		Activity p = Drive.launch(new Intent(RuntimeEnvironment.getApplication(), CarSelectActivity.class));
		// The hot brands are children of the horizontal list's first child. The test waits for
		// three hot brands and five indexed brands.
		ViewGroup hot = (ViewGroup) ((ViewGroup) p.findViewById(R.id.horizontallistview)).getChildAt(0);
		ListView brands = p.findViewById(R.id.indexstickylistview);
		assertTrue(Drive.until(() -> hot.getChildCount() == 3 && brands.getAdapter().getCount() == 5));
		// getView builds a new row, so its header letter and name can be read without scrolling
		// the list.
		View first = brands.getAdapter().getView(0, null, brands);
		assertEquals("A奥迪", text(first, R.id.item_header) + text(first, R.id.item_name));
		// Logos load in the background, so logo waits until a sampled pixel matches the expected
		// colour.
		logo(first.findViewById(R.id.item_logo), "#b0b0b8");
		assertEquals("丰田", text(hot.getChildAt(1), R.id.car_typename));
		logo(hot.getChildAt(1).findViewById(R.id.view_image), "#c0202a");
		// Tapping a hot brand must open the product panel, just as a brand row does.
		hot.getChildAt(1).performClick();
		ListView products = p.findViewById(R.id.plistView);
		ListView styles = p.findViewById(R.id.slistView);
		assertTrue(Drive.until(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2));
		click(products, 0);
		assertTrue(Drive.until(() -> styles.getAdapter() != null && styles.getAdapter().getCount() == 1));
		assertEquals(View.VISIBLE, p.findViewById(R.id.layout_third).getVisibility());
		// A fling on the brand list must close both open panels.
		brands.fling(3000);
		assertEquals(View.GONE, p.findViewById(R.id.layout_second).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.layout_third).getVisibility());
		// Brand 4, product 1 and no style; the picker is expected to finish on the product tap, so
		// styleId comes back null.
		Intent model = pick(p, 4, 1, -1);
		assertEquals("丰田-凯美瑞 2 22 null", model.getStringExtra("vehicleModel") + " " + model.getStringExtra("brandId") + " "
				+ model.getStringExtra("productId") + " " + model.getStringExtra("styleId"));
	}

	@Test
	public void blacklistReportIsSentWithChosenReasonsDateAndPhotos() throws Exception {
		// The blackName extra pre-fills the ID card field.
		Activity a = Drive.launch(new Intent(RuntimeEnvironment.getApplication(), BlacklistShangBaoActivity.class).putExtra("blackName", "320102198801015678"));
		quiet();
		assertEquals("320102198801015678", text(a, R.id.et_identification_card));
		type(a, R.id.et_name, "陈刚");
		type(a, R.id.et_address, "江苏省南京市玄武区中山路5号");
		a.findViewById(R.id.report_reason_btn).performClick();
		Dialog reasons = ShadowDialog.getLatestDialog();
		ListView list = reasons.findViewById(R.id.mlistview);
		// Ticks reasons 0 and 2. After ok, the screen shows them one per line, and they are later
		// sent with a semicolon after each.
		click(list, 0);
		click(list, 2);
		reasons.findViewById(R.id.of_ok).performClick();
		assertEquals("恶意拖欠租金\n伪造证件", text(a, R.id.tx_report_reason));
		a.findViewById(R.id.happen_time_btn).performClick();
		// A date three days ahead is refused with a toast. Today, date(0), is accepted.
		date(3);
		assertEquals("发生时间不能晚于今天", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.happen_time_btn).performClick();
		String day = date(0);
		// Only the ID photo and the second contract photo are given, so contractPic1 must be sent
		// empty.
		photo(a, R.id.id_pic_btn, R.id.id_pic, 0, Color.RED);
		a.findViewById(R.id.submit_btn).performClick();
		assertEquals("请上传至少一张租赁合同照片", message());
		ShadowDialog.getLatestDialog().dismiss();
		photo(a, R.id.agreement_pic_two_btn, R.id.agreement_pic_two, 1, Color.BLUE);
		a.findViewById(R.id.submit_btn).performClick();
		assertTrue(Drive.until(a::isFinishing));
		JsonObject r = list("blacklistReportList", "unexamList");
		assertEquals("陈刚 320102198801015678 恶意拖欠租金;伪造证件; " + day + " true", r.get("blackName").getAsString() + " " + r.get("id").getAsString() + " "
				+ r.get("reportedReason").getAsString() + " " + r.get("incidentTime").getAsString() + " " + r.get("contractPic1").getAsString().isEmpty());
	}

	@Test
	public void myVehicleReportsAreListedDeletedAndEdited() {
		// The newest examined report is copied under a new plate, with an empty recUid, and posted
		// as a new report. The review call then changes report 5002, so the list holds three
		// groups.
		JsonObject copy = list("vehicleReportList", "examdList");
		copy.addProperty("userId", "1");
		copy.addProperty("recUid", "");
		copy.addProperty("lpno", "苏E11111");
		String recUid = post("lostVehicleReport", copy);
		server.review("report", "5002", false);
		Activity main = Drive.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		((RadioButton) main.findViewById(R.id.account)).setChecked(true);
		// The account tab loads its counts in the background. Three vehicle reports are expected
		// once the new one is added.
		assertTrue(Drive.until(() -> main.findViewById(R.id.vehicle_num) != null && "3".equals(text(main, R.id.vehicle_num))));
		main.findViewById(R.id.report_vehicle).performClick();
		Activity mine = Drive.follow();
		ListView rows = mine.findViewById(R.id.auditing_listview);
		// rows gives headers by typeName and reports by lpno, so this one string fixes both the
		// grouping and the order.
		assertTrue(Drive.until(() -> "审核中,苏E11111,审核失败,浙A88888,审核成功,粤B12345,".equals(rows(rows, "lpno"))));
		// A long press on row 3 shows that row's delete button. Row 1 must keep its button hidden.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(3), 3, 3);
		assertTrue(Drive.until(() -> rows.getChildAt(3).findViewById(R.id.delete_btn).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.delete_btn).getVisibility());
		rows.getChildAt(3).findViewById(R.id.delete_btn).performClick();
		// Deleting removes the row from the list and lowers the account tab's count to 2.
		assertTrue(Drive.until(() -> "审核中,苏E11111,审核失败,审核成功,粤B12345,".equals(rows(rows, "lpno")) && "2".equals(text(main, R.id.vehicle_num))));
		// Row 4 sits in the last group. It opens read-only, with the engine field disabled and
		// submit hidden.
		rows.performItemClick(rows.getChildAt(4), 4, 4);
		Activity seen = Drive.launch(shadowOf(mine).getNextStartedActivityForResult().intent);
		quiet();
		assertEquals("粤B12345 false " + View.GONE, text(seen, R.id.et_vehicle_lpno) + " " + seen.findViewById(R.id.et_vehicle_engine).isEnabled() + " "
				+ seen.findViewById(R.id.submit).getVisibility());
		// Row 1 is the report posted above, which opens as an editable form.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		ShadowActivity.IntentForResult edit = shadowOf(mine).getNextStartedActivityForResult();
		Activity again = Drive.launch(edit.intent);
		quiet();
		type(again, R.id.et_vehicle_engine, "CSS999999");
		again.findViewById(R.id.submit).performClick();
		assertTrue(Drive.until(again::isFinishing));
		// Handing the editor's result back to the list screen makes it reload, so row 1 then shows
		// the new engine number.
		shadowOf(mine).receiveResult(edit.intent, shadowOf(again).getResultCode(), null);
		assertTrue(Drive.until(() -> "CSS999999".equals(((VehicleReportListBean.VehicleReport) rows.getAdapter().getItem(1)).engineNumber)));
		JsonObject r = list("vehicleReportList", "unexamList");
		// The edit must update the same record: same recUid, same plate, and the vehicle photo
		// carried over from the copy.
		assertEquals(recUid + " 苏E11111 " + copy.get("vehiclePic").getAsString(), r.get("recUid").getAsString() + " " + r.get("lpno").getAsString() + " "
				+ r.get("vehiclePic").getAsString());
	}

	@Test
	public void myBlacklistReportUnderReviewOpensWithItsReasonsCheckedAndIsSentAgain() {
		// The copy gets two stored reasons and a contract photo taken from its own ID photo, then
		// is posted as a new report under review.
		JsonObject copy = list("blacklistReportList", "examdList");
		copy.addProperty("userId", "1");
		copy.addProperty("recUid", "");
		copy.addProperty("blackName", "孙丽");
		copy.addProperty("reportedReason", "逾期不还车;其他;");
		copy.add("contractPic1", copy.get("idPic"));
		String recUid = post("blacklistUserReport", copy);
		server.review("report", "6001", false);
		Activity main = Drive.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		((RadioButton) main.findViewById(R.id.account)).setChecked(true);
		// The blacklist count must reach 5 once the new report is added.
		assertTrue(Drive.until(() -> main.findViewById(R.id.blacklist_num) != null && "5".equals(text(main, R.id.blacklist_num))));
		main.findViewById(R.id.report_blacklist).performClick();
		Activity mine = Drive.follow();
		ListView rows = mine.findViewById(R.id.auditing_listview);
		assertTrue(Drive.until(() -> "审核中,孙丽,审核失败,李强,审核成功,李强,王芳,赵敏,".equals(rows(rows, "blackName"))));
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		ShadowActivity.IntentForResult edit = shadowOf(mine).getNextStartedActivityForResult();
		Activity a = Drive.launch(edit.intent);
		quiet();
		assertEquals("逾期不还车\n其他", text(a, R.id.tx_report_reason));
		a.findViewById(R.id.report_reason_btn).performClick();
		Dialog reasons = ShadowDialog.getLatestDialog();
		ListView list = reasons.findViewById(R.id.mlistview);
		// The dialog must open with items 1 and 5 ticked from the stored reasons. Clicking 5
		// unticks it, so only the first reason is sent again.
		assertEquals("true true", list.isItemChecked(1) + " " + list.isItemChecked(5));
		click(list, 5);
		reasons.findViewById(R.id.of_ok).performClick();
		a.findViewById(R.id.submit_btn).performClick();
		assertTrue(Drive.until(a::isFinishing));
		shadowOf(mine).receiveResult(edit.intent, shadowOf(a).getResultCode(), null);
		assertTrue(Drive.until(() -> "逾期不还车;".equals(((BlacklistReportListBean.BlacklistReport) rows.getAdapter().getItem(1)).reportedReason)));
		// Resending must keep the record's recUid rather than create a new report.
		assertEquals(recUid, list("blacklistReportList", "unexamList").get("recUid").getAsString());
	}

	@Test
	public void cameraPhotoReachesItsRowAfterTheScreenIsRecreated() throws Exception {
		server.review("user", "1", false);
		ActivityController<CompleteInfomationActivity> info = Robolectric.buildActivity(CompleteInfomationActivity.class).setup();
		quiet();
		// Each screen is recreated while the camera or gallery is in front. The photo must still
		// reach the named image view in the new instance.
		photo(info.get(), info, R.id.identification_card_btn, R.id.id_pic, 0, Color.RED);
		ActivityController<LoseVehicleShangBaoActivity> lose = Robolectric.buildActivity(LoseVehicleShangBaoActivity.class).setup();
		quiet();
		photo(lose.get(), lose, R.id.agreement_pic_btn, R.id.agreement_pic, 0, Color.GREEN);
		ActivityController<BlacklistShangBaoActivity> black = Robolectric.buildActivity(BlacklistShangBaoActivity.class).setup();
		quiet();
		photo(black.get(), black, R.id.agreement_pic_two_btn, R.id.agreement_pic_two, 0, Color.BLUE);
	}

	@Test
	public void openedReportsAreFilledAndLockedWhenTheirListFails() {
		// With the server stopped, the list calls fail. Screens opened from a report placed in
		// MyApplication's transfer store must still fill in from that report, locked and with
		// submit hidden.
		server.stop();
		MyApplication.putToTransfer("ShangBaoVehicleItem_Auditing",
				new Gson().fromJson("{isExam:'1',lpno:'粤B12345',color:'白色'}", VehicleReportListBean.VehicleReport.class));
		Activity lose = Drive.launch(new Intent(RuntimeEnvironment.getApplication(), LoseVehicleShangBaoActivity.class));
		quiet();
		assertEquals("粤B12345 白色 false " + View.GONE, text(lose, R.id.et_vehicle_lpno) + " " + text(lose, R.id.tx_vehicle_color) + " "
				+ lose.findViewById(R.id.et_vehicle_engine).isEnabled() + " " + lose.findViewById(R.id.submit).getVisibility());
		MyApplication.putToTransfer("ShangBaoBlacklistItem_Auditing",
				new Gson().fromJson("{isExam:'2',blackName:'孙丽',reportedReason:'其他;'}", BlacklistReportListBean.BlacklistReport.class));
		Activity black = Drive.launch(new Intent(RuntimeEnvironment.getApplication(), BlacklistShangBaoActivity.class));
		quiet();
		assertEquals("孙丽 false " + View.GONE, text(black, R.id.et_name) + " " + black.findViewById(R.id.et_name).isEnabled() + " "
				+ black.findViewById(R.id.submit_btn).getVisibility());
	}

	/** Headers by name and reports by the named field, each followed by a comma. */
	static String rows(ListView list, String field) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			JsonObject o = new Gson().toJsonTree(list.getAdapter().getItem(i)).getAsJsonObject();
			// Gson turns each item into JSON, so headers and reports of any bean type are read the
			// same way. An item counts as a header when it has a type field.
			b.append(o.get(o.has("type") ? "typeName" : field).getAsString()).append(',');
		}
		return b.toString();
	}

	static void logo(ImageView view, String color) {
		// Compares against the exact colour parsed from the hex string, with no tolerance.
		assertTrue(Drive.until(() -> pixel(view.getDrawable()) == Color.parseColor(color)));
	}

	/** Posts a command straight to the server; the recUid it answers. */
	static String post(String cmd, JsonObject params) {
		// The request body is an object holding cmd and params. The answer's detail.recUid is
		// returned.
		JsonObject o = new JsonObject();
		o.addProperty("cmd", cmd);
		o.add("params", params);
		String[] res = DnaHttpsClients.postResponse(MyApplication.APP_URL, o.toString());
		return JsonParser.parseString(res[1]).getAsJsonObject().getAsJsonObject("detail").get("recUid").getAsString();
	}

	/** Brand, product and style picked in the picker's lists; the answer it finishes with. */
	static Intent pick(Activity picker, int brand, int product, int style) {
		ListView brands = picker.findViewById(R.id.indexstickylistview);
		ListView products = picker.findViewById(R.id.plistView);
		ListView styles = picker.findViewById(R.id.slistView);
		// Each step waits for the next list to load, since every list is filled from a server
		// answer.
		assertTrue(Drive.until(() -> brands.getAdapter().getCount() > brand));
		click(brands, brand);
		assertTrue(Drive.until(() -> products.getAdapter() != null && products.getAdapter().getCount() > product));
		click(products, product);
		// A negative style skips the style list for products that are expected to finish the
		// picker at once.
		if (style >= 0) {
			assertTrue(Drive.until(() -> styles.getAdapter() != null && styles.getAdapter().getCount() > style));
			click(styles, style);
		}
		assertTrue(Drive.until(picker::isFinishing));
		return shadowOf(picker).getResultIntent();
	}

	static void click(ListView list, int position) {
		// Passing a freshly built row view lets rows off screen be clicked; the position also
		// serves as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Sets the open date picker to today plus days and confirms; the date it set. */
	static String date(int days) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls over month and year, so -2 on the 1st of a month gives a day in the
		// previous month.
		c.add(Calendar.DAY_OF_MONTH, days);
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the confirm posted to the main looper before the caller reads the field or
		// toast.
		shadowOf(Looper.getMainLooper()).idle();
		// %tF gives year-month-day joined by dashes, the form the screens and the server are
		// compared against.
		return String.format("%tF", c);
	}

	/** Picks a photo of one colour for a row: item 0 takes it with the camera, item 1 from the gallery. */
	static void photo(Activity a, int row, int image, int item, int color) throws Exception {
		photo(a, null, row, image, item, color);
	}

	/** The same, the screen recreated (where recreate is given) while the camera or gallery is in front. */
	static void photo(Activity a, ActivityController<?> recreate, int row, int image, int item, int color) throws Exception {
		// Registers MediaScanner for the media store authority so the camera path's Uri can be
		// resolved.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		a.findViewById(row).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
		if (recreate != null) {
			// Recreating before the answer arrives makes the new instance, not the original a, the
			// one that must handle it.
			a = recreate.recreate().get();
			quiet();
		}
		// A camera answer lands in the file named by the request's EXTRA_OUTPUT. A gallery answer
		// instead points at a file the test writes in the cache.
		File file = item == 0 ? new File(((Uri) sent.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: new File(a.getCacheDir(), "pick.png");
		file.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Saving as JPEG at quality 90 can shift the colour slightly, which the masked check
			// below allows for.
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// A camera answer carries no data, because the picture is already in the requested file. A
		// gallery answer carries the file's Uri.
		shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, item == 0 ? null : new Intent().setData(Uri.fromFile(file)));
		ImageView view = a.findViewById(image);
		// The mask keeps the top two bits of each channel and drops alpha. Red ff0000 becomes
		// c00000, and a channel drifting from ff to f8 still masks to c0.
		assertTrue(Drive.until(() -> (pixel(view.getDrawable()) & 0xc0c0c0) == (color & 0xc0c0c0)));
	}

	/** The colour a drawable shows a quarter in from its top left corner. */
	static int pixel(Drawable d) {
		// The drawable is drawn scaled into a 40x40 bitmap, so pixel (10,10) sits a quarter of the
		// way in on each axis.
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, 40, 40);
		d.draw(new Canvas(b));
		return b.getPixel(10, 10);
	}

	static void quiet() {
		// Waits until no ProgressDialog is showing, which marks that the screen's loading calls
		// have answered.
		assertTrue(Drive.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing())));
	}

	static String text(Activity a, int id) {
		// Searches from the decor view, so any view in the window can be found.
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.of_message)).getText().toString();
	}

	/** The user's newest report in the named list, straight from the server. */
	static JsonObject list(String cmd, String which) {
		// Only vehicleReportList picks the vehicle request; any other cmd gets the blacklist
		// request.
		String params = "vehicleReportList".equals(cmd) ? PackagePostData.vehicleReportList("1") : PackagePostData.blacklistReportList("1");
		String[] res = DnaHttpsClients.postResponse(MyApplication.APP_URL, params);
		var items = JsonParser.parseString(res[1]).getAsJsonObject().getAsJsonObject("detail").getAsJsonArray(which);
		// Takes the last item as the newest. An empty list makes get(-1) throw.
		return items.get(items.size() - 1).getAsJsonObject();
	}
}
