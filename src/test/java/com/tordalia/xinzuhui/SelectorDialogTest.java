/*
 * Tests SelectorDialog on a bare Activity. open() sets a title, two items and a listener that
 * records picks into picked, then shows the dialog. rows() renders the ListView and joins each
 * row's txt_name text. A row tap must notify the listener once, make getCurInfo return the same
 * object and close the dialog. With showKey set, rows show keys instead of names, and back or an
 * outside touch must close the dialog without recording anything.
 */
package com.tordalia.xinzuhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.xinzuhui.bean.SelectorInfo;
import com.tordalia.xinzuhui.dialog.SelectorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectorDialogTest {
	/**
	 * JUnit makes a new instance for each test, so picked starts empty in every test.
	 */
	private final List<SelectorInfo> picked = new ArrayList<>();

	private SelectorDialog open(boolean showKey) {
		SelectorDialog d = new SelectorDialog(Robolectric.buildActivity(Activity.class).setup().get());
		d.setShowKey(showKey);
		d.setTitle("车辆颜色");
		d.setData(Arrays.asList(new SelectorInfo("1", "红色"), new SelectorInfo("2", "白色")));
		d.setItemClickListener(picked::add);
		d.show();
		return d;
	}

	private static String rows(SelectorDialog d) {
		ListView list = (ListView) d.findViewById(R.id.listview);
		// Creates the row views so that getChildCount and getChildAt can see them.
		shadowOf(list).populateItems();
		String s = "";
		for (int i = 0; i < list.getChildCount(); i++) {
			s += ((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText() + ";";
		}
		return s;
	}

	@Test
	public void tapPicksNotifiesAndCloses() {
		SelectorDialog d = open(false);
		assertEquals("车辆颜色", ((TextView) d.findViewById(R.id.dialogtitle)).getText().toString());
		assertEquals("红色;白色;", rows(d));
		shadowOf((ListView) d.findViewById(R.id.listview)).performItemClick(1);
		assertEquals(1, picked.size());
		assertEquals("2", picked.get(0).key);
		assertSame(picked.get(0), d.getCurInfo());
		assertFalse(d.isShowing());
	}

	@Test
	public void showsKeysAndBackOrOutsideCancels() {
		SelectorDialog d = open(true);
		assertEquals("1;2;", rows(d));
		d.onBackPressed();
		assertFalse(d.isShowing());
		d.show();
		assertTrue(d.isShowing());
		// A touch with ACTION_OUTSIDE must dismiss the dialog the way back does, without choosing
		// an item.
		d.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse(d.isShowing());
		assertTrue(picked.isEmpty());
		assertNull(d.getCurInfo());
	}
}
