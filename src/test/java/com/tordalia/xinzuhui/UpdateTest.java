/*
 * Checks the update offer the splash screen shows when StandInServer, started with version 9.9,
 * answers init with result 511. splash starts the server and waits for the dialog, await collects
 * the intents the app starts, and assertInstaller checks the downloaded package. The tests cover
 * updating, skipping, and a forced update whose dialog hides the skip button.
 */
package com.tordalia.xinzuhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.StandInServer;

import com.tordalia.xinzuhui.activity.LoginActivity;
import com.tordalia.xinzuhui.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The splash meets an init answer 511 from a stand-in that offers version 9.9. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private StandInServer server;
	/**
	 * Keeps every intent drained from Drive.nextStarted across await calls, so one taken while
	 * waiting for another action is still found later; JUnit builds a new instance, and so an
	 * empty list, for each test.
	 */
	private final List<Intent> started = new ArrayList<>();

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * isForce goes into the update block of the init answer; message is the string resource that
	 * the dialog text must equal.
	 */
	private Dialog splash(int isForce, int message) throws Exception {
		server = StandInServer.start(18080, "9.9", isForce);
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(Drive.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(d.getContext().getString(message), ((TextView) d.findViewById(R.id.of_message)).getText().toString());
		return d;
	}

	private Intent await(String action) {
		Drive.until(() -> {
			for (Intent i; (i = Drive.nextStarted()) != null;) {
				started.add(i);
			}
			return started.stream().anyMatch(i -> action.equals(i.getAction()));
		});
		// The result of Drive.until is ignored, so a wait that ends without a match gives null
		// here.
		return started.stream().filter(i -> action.equals(i.getAction())).findFirst().orElse(null);
	}

	private static void assertInstaller(Intent install) throws Exception {
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("updata.apk", apk.getName());
		// The file must hold exactly the bytes the server registered for update-9.9.apk, so a cut
		// or wrong download fails.
		assertEquals("stand-in update package 9.9", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void updateDownloadsOpensInstallerAndGoesOnToLogin() throws Exception {
		splash(0, R.string.update_new_version).findViewById(R.id.of_ok).performClick();
		assertInstaller(await(Intent.ACTION_VIEW));
		assertEquals(LoginActivity.class.getName(), await(Intent.ACTION_MAIN).getComponent().getClassName());
	}

	@Test
	public void skipGoesToLoginWithoutDownload() throws Exception {
		splash(0, R.string.update_new_version).findViewById(R.id.of_cancel).performClick();
		assertEquals(LoginActivity.class.getName(), await(Intent.ACTION_MAIN).getComponent().getClassName());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// No notification may have been posted after the skip.
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void forcedDialogHasOnlyUpdate() throws Exception {
		Dialog d = splash(1, R.string.update_force_version);
		assertEquals(View.GONE, d.findViewById(R.id.of_cancel).getVisibility());
		d.findViewById(R.id.of_ok).performClick();
		// After the click the update button must be disabled, so a forced update cannot be started
		// twice.
		assertFalse(d.findViewById(R.id.of_ok).isEnabled());
		assertInstaller(await(Intent.ACTION_VIEW));
	}
}
