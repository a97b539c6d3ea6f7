/*
 * Runs the app's search flows under Robolectric. Most tests log in through main(), type a query
 * into et_lpnoOrCard, click a button, then use Drive to wait for the next screen or dialog and
 * compare its texts with fixed values. Each result screen serves as the starting point for the
 * next search, so the order of steps inside a test matters. Other tests put beans into
 * MyApplication's transfer store and build SearchResultActivity directly. One test checks the ID
 * rules of DNAUtils.isidentity.
 */
package com.tordalia.xinzuhui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.utils.DNAUtils;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.xinzuhui.activity.*;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.base.BaseFragment;
import com.tordalia.xinzuhui.bean.CreditLeaseInfoBean;
import com.tordalia.xinzuhui.bean.UserSignInBean;
import com.tordalia.xinzuhui.utils.PrefenrenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SearchTest extends WithServer {
	/**
	 * This ID passes DNAUtils.isidentity (see idNumberRules) and is the person query used
	 * throughout.
	 */
	private static final String LI = "44030419850312281X";

	private MainActivity main() {
		// The stored login bean has userId "1" and isExam "1"; gate shows that only "1" lets a
		// search or report button start its screen.
		PrefenrenceUtils.storeLoginBean(new Gson().fromJson("{detail:{userId:'1',isExam:'1'}}", UserSignInBean.class),
				RuntimeEnvironment.getApplication(), "13800138000", "123456");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Does not wait for anything; callers pair it with Drive.follow or Drive.until before reading
	 * results.
	 */
	private static void tap(Activity a, int button, String q) {
		((EditText) a.findViewById(R.id.et_lpnoOrCard)).setText(q);
		a.findViewById(button).performClick();
	}

	private static Activity search(Activity a, int button, String q) {
		tap(a, button, q);
		// Drive.follow returns the activity the click led to; the caller reads the result fields
		// from it.
		return Drive.follow();
	}

	private static OFAlertDialog notFound(Activity a, int button, String q) {
		tap(a, button, q);
		// Waits until the latest dialog is an OFAlertDialog; if a result screen opens instead, the
		// condition never holds and assertTrue fails.
		assertTrue(Drive.until(() -> ShadowDialog.getLatestDialog() instanceof OFAlertDialog));
		return (OFAlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsCountAndLatestUpdate() {
		MainActivity a = main();
		// Waits until both header views have text, so the exact comparisons below never run
		// against empty views.
		assertTrue(Drive.until(() -> text(a, R.id.tv_allInfo).length() > 0 && text(a, R.id.tv_refreshTime).length() > 0));
		assertEquals("共收录 5 条信息", text(a, R.id.tv_allInfo));
		assertEquals("顺达汽车租赁有限公司于2015-06-20 14:05更新了一条信息", text(a, R.id.tv_refreshTime));
		BaseFragment f = (BaseFragment) a.getSupportFragmentManager().findFragmentById(R.id.news_fragment);
		NetMessageInfo m = new NetMessageInfo();
		m.threadName = "getRecentUpdateInfo";
		// A hand-made response with only updaterName set; the expected "--" shows how a missing
		// update time is rendered.
		m.responsebean = new Gson().fromJson("{detail:{updaterName:'张伟'}}", com.tordalia.xinzuhui.bean.RecentUpdateInfoBean.class);
		f.uiSuccess(m);
		assertEquals("张伟于--更新了一条信息", text(a, R.id.tv_refreshTime));
		m.threadName = "getCreditLeaseSum";
		// An error on the count request must replace the earlier 5 with "--" rather than keep the
		// old value.
		f.uiError(m);
		assertEquals("共收录 -- 条信息", text(a, R.id.tv_allInfo));
	}

	/** Taps the button under each isExam value; returns what "1" started. */
	private static Intent gate(Activity a, int button, String q) {
		// Clicks once per non-approved isExam value. null and "" add no dialog. "0" shows the
		// auditing message with no cancel button, and its OK starts nothing. "2" and "-1" show a
		// cancel button, and their OK opens CompleteInfomationActivity.
		for (String v : new String[] { null, "", "-1", "2", "0" }) {
			MyApplication.getPref().isExam = v;
			// Captured before the click so that, for null or empty, assertSame can prove no new
			// dialog appeared.
			Dialog before = ShadowDialog.getLatestDialog();
			a.findViewById(button).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			if (v == null || v.isEmpty()) {
				assertSame(before, d);
				continue;
			}
			assertEquals(a.getString("0".equals(v) ? R.string.info_is_auditing : "2".equals(v) ? R.string.info_has_not_audited
					: R.string.info_is_not_perfect), text(d, R.id.of_message));
			assertEquals(!"0".equals(v), d.findViewById(R.id.of_cancel).getVisibility() == View.VISIBLE);
			d.findViewById(R.id.of_ok).performClick();
			// For "0" this must be null; for the others it must target CompleteInfomationActivity.
			Intent next = Drive.nextStarted();
			assertEquals("0".equals(v) ? null : CompleteInfomationActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
		}
		MyApplication.getPref().isExam = "1";
		// A null q is for buttons that need no query, such as the report buttons, so the box is
		// left as it is.
		if (q != null) {
			tap(a, button, q);
		} else {
			a.findViewById(button).performClick();
		}
		// The one-element array lets the lambda store the intent it found, because a lambda can
		// only capture effectively final locals.
		Intent[] next = new Intent[1];
		assertTrue(Drive.until(() -> (next[0] = Drive.nextStarted()) != null));
		return next[0];
	}

	@Test
	public void reviewGateOnEverySearchAndReportButton() {
		MainActivity main = main();
		// The gate repeats on each result screen's bt_submit, so the chain covers main, the
		// vehicle result and the person result in turn.
		Activity car = Drive.launch(gate(main, R.id.bt_search, "粤B12345"));
		assertEquals("粤B12345", text(car, R.id.tv_lpno));
		Activity person = Drive.launch(gate(car, R.id.bt_submit, LI));
		assertEquals(LI, text(person, R.id.tv_cardNo));
		assertEquals(SearchResultActivity.class.getName(), gate(person, R.id.bt_submit, "浙A88888").getComponent().getClassName());
		main.findViewById(R.id.selectorinitiator).performClick();
		// Clicks selectorinitiator and runs pending main-looper tasks before the report buttons
		// are used.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoseVehicleShangBaoActivity.class.getName(), gate(main, R.id.lose_vehicle_btn, null).getComponent().getClassName());
		assertEquals(BlacklistShangBaoActivity.class.getName(), gate(main, R.id.blacklist_btn, null).getComponent().getClassName());
	}

	@Test
	public void emptyBoxToastsAndBadCheckCharGoesAsPlate() {
		MainActivity a = main();
		// Whitespace-only input counts as empty and only gives a toast.
		tap(a, R.id.bt_search, "  ");
		assertEquals("请输入查询条件", ShadowToast.getTextOfLatestToast());
		// This 18-character string fails isidentity (listed in idNumberRules), so it is searched
		// as a plate, as the message shows.
		assertEquals("未查到车牌号 440304198503122810 的记录，是否上报丢失车辆？",
				text(notFound(a, R.id.bt_search, "440304198503122810"), R.id.of_message));
	}

	@Test
	public void personResult() {
		Activity r = search(main(), R.id.bt_search, LI);
		assertEquals("李强", text(r, R.id.tv_name));
		assertEquals(LI, text(r, R.id.tv_cardNo));
		assertEquals("广东省深圳市福田区深南中路1号", text(r, R.id.tv_address));
		assertEquals("2", text(r, R.id.tv_reportedNum));
		assertEquals("恶意拖欠租金;逾期不还车;私自抵押车辆", text(r, R.id.tv_reportReason));
		assertEquals("顺达汽车租赁有限公司", text(r, R.id.tv_providename));
	}

	@Test
	public void vehicleResultWithLoadedPhotos() {
		Activity r = search(main(), R.id.bt_search, "粤B12345");
		// Joins six fields with "|" so a single assertion shows every mismatch at once.
		assertEquals("大众朗逸 2015款 1.6L 自动舒适版|CSS123456|LSVAM4187C2012345|白色|粤B12345|2015-06-10",
				String.join("|", text(r, R.id.tv_modelNo), text(r, R.id.tv_engineNo), text(r, R.id.tv_frameNo),
						text(r, R.id.tv_color), text(r, R.id.tv_lpno), text(r, R.id.tv_loseTime)));
		ViewPager pager = (ViewPager) r.findViewById(R.id.headerViewPager);
		assertEquals(2, pager.getAdapter().getCount());
		// Two photos give two pages; waits until both ImageViews hold the CircleDrawable that
		// CircleBitmapDisplayer produces once a load finishes.
		assertTrue(Drive.until(() -> pager.getChildCount() == 2
				&& ((ImageView) pager.getChildAt(0)).getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable
				&& ((ImageView) pager.getChildAt(1)).getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable));
		// mBitmapRect is read by reflection to check that the displayed bitmap is 160 by 120.
		RectF size = ReflectionHelpers.getField(((ImageView) pager.getChildAt(0)).getDrawable(), "mBitmapRect");
		assertEquals(new RectF(0, 0, 160, 120), size);
		pager.setCurrentItem(1, false);
		// Paging without animation must move the indicator's mCurrentPage to 1, which shows the
		// pager and indicator are linked.
		assertEquals(1, (int) ReflectionHelpers.getField(r.findViewById(R.id.indicator), "mCurrentPage"));
	}

	/**
	 * Skips the search by putting beans under "userInfo" and "vehicleInfo" before building the
	 * activity; vehiclePic is a comma-separated list of photo URLs.
	 */
	private static Activity showVehicle(String pics) {
		CreditLeaseInfoBean.VehicleInfo v = new CreditLeaseInfoBean.VehicleInfo();
		v.vehiclePic = pics;
		MyApplication.putToTransfer("userInfo", new CreditLeaseInfoBean.UserInfo());
		MyApplication.putToTransfer("vehicleInfo", v);
		return Robolectric.buildActivity(SearchResultActivity.class).setup().get();
	}

	@Test
	public void photoPagesForNullAndNone() {
		// The literal "null" entry still gets a page, with vehicle_image_default as its
		// background.
		Activity r = showVehicle("http://api.example:18080/saasapi/files/seed-car1.png,null");
		ViewPager pager = (ViewPager) r.findViewById(R.id.headerViewPager);
		assertTrue(Drive.until(() -> pager.getChildCount() == 2));
		ImageView second = (ImageView) pager.getChildAt(1);
		assertEquals(R.drawable.vehicle_image_default, shadowOf((BitmapDrawable) second.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, r.findViewById(R.id.rl_carPicture).getVisibility());
		// An empty vehiclePic hides the whole rl_carPicture block.
		assertEquals(View.GONE, showVehicle("").findViewById(R.id.rl_carPicture).getVisibility());
	}

	/**
	 * Each call stores new beans under the same two keys, so a later call overwrites what an
	 * earlier one stored.
	 */
	private static ActivityController<SearchResultActivity> result(String id, String lpno) {
		CreditLeaseInfoBean.UserInfo u = new CreditLeaseInfoBean.UserInfo();
		u.id = id;
		CreditLeaseInfoBean.VehicleInfo v = new CreditLeaseInfoBean.VehicleInfo();
		v.lpno = lpno;
		MyApplication.putToTransfer("userInfo", u);
		MyApplication.putToTransfer("vehicleInfo", v);
		return Robolectric.buildActivity(SearchResultActivity.class).setup();
	}

	@Test
	public void recreatedResultsKeepTheirOwnRecord() {
		ActivityController<SearchResultActivity> person = result(LI, null), car = result("", "粤B12345");
		// These two builds replace the stored beans; recreate must then restore each activity's
		// own record, not the latest transfer.
		result("330106199007221430", null);
		result("", "浙A88888");
		assertEquals(LI, text(person.recreate().get(), R.id.tv_cardNo));
		assertEquals("粤B12345", text(car.recreate().get(), R.id.tv_lpno));
	}

	@Test
	public void notFoundOffersPrefilledReport() {
		MainActivity a = main();
		OFAlertDialog d = notFound(a, R.id.bt_search, "粤C00000");
		d.findViewById(R.id.of_ok).performClick();
		Activity lose = Drive.follow();
		// The report screen receives the plate both as the "lpno" extra and prefilled in its
		// field.
		assertEquals("粤C00000", lose.getIntent().getStringExtra("lpno"));
		assertEquals("粤C00000", text(lose, R.id.et_vehicle_lpno));
		// This query's OK leads to BlacklistShangBaoActivity instead, with the number prefilled in
		// et_identification_card.
		notFound(a, R.id.bt_search, "11010519491231002X").findViewById(R.id.of_ok).performClick();
		Activity black = Drive.follow();
		assertTrue(black instanceof BlacklistShangBaoActivity);
		assertEquals("11010519491231002X", text(black, R.id.et_identification_card));
	}

	@Test
	public void searchAgainFromEitherResult() {
		Activity person = search(main(), R.id.bt_search, LI);
		Activity car = search(person, R.id.bt_submit, "浙A88888");
		// Searching again from a result screen finishes that screen, so result screens do not pile
		// up.
		assertTrue(person.isFinishing());
		assertEquals("丰田凯美瑞", text(car, R.id.tv_modelNo));
		assertEquals("王芳", text(search(car, R.id.bt_submit, "330106199007221430"), R.id.tv_name));
		assertTrue(car.isFinishing());
	}

	@Test
	public void idNumberRules() {
		// The valid cases include an upper-case and a lower-case X ending, and a 15-digit number.
		for (String id : new String[] { LI, "44030419850312281x", "330106199007221430", "440304850312281" }) {
			assertTrue(id, DNAUtils.isidentity(id));
		}
		// The invalid cases include a changed last character, changed middle digits, a
		// 16-character string, a Y ending, and null, which must return false rather than throw.
		for (String id : new String[] { "440304198503122810", "440304198502302819", "440304851312281", "4403041985031228", "44030419850312281Y", null }) {
			assertFalse(id, DNAUtils.isidentity(id));
		}
	}
}
