/*
 * Starts the splash screen with no server set up by this class and expects the timeout error
 * dialog, whose OK button must finish the splash activity.
 */
package com.tordalia.xinzuhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.tordalia.xinzuhui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startWithoutServerShowsErrorAndItsButtonExits() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The test fails unless Drive.until returns true once a latest dialog exists and is
		// showing.
		assertTrue(Drive.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("网络连接超时", ((TextView) dialog.findViewById(R.id.of_message)).getText().toString());
		TextView ok = (TextView) dialog.findViewById(R.id.of_ok);
		assertNotNull(ok);
		ok.performClick();
		// isFinishing is true once finish has been called, so this proves the OK click ends the
		// splash.
		assertTrue(splash.isFinishing());
	}
}
