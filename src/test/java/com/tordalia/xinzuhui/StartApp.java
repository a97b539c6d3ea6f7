package com.tordalia.xinzuhui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The app's start (README: mvn test -Dtest=StartApp), not a test: sends the manifest's launcher intent,
 * lets the main looper run with the real network layer, follows the screens the app opens, prints the
 * one it reached and saves a screenshot of it under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = Drive.launch(launcher);
		for (Intent next; (next = waitForNext()) != null;) {
			screen = Drive.launch(next);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		File shot = new File("target/start/" + screen.getClass().getSimpleName() + ".png");
		Drive.screenshot(screen.getWindow().getDecorView(), shot);
		if (dialog != null && dialog.isShowing()) {
			Drive.screenshot(dialog.getWindow().getDecorView(), new File("target/start/dialog.png"));
		}
		System.out.println("Reached " + screen.getClass().getSimpleName()
				+ (dialog != null && dialog.isShowing() ? " with a dialog open" : "") + "; screenshot: " + shot.getAbsolutePath());
	}

	private static Intent waitForNext() {
		final Intent[] next = new Intent[1];
		Drive.until(() -> (next[0] = Drive.nextStarted()) != null || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		return next[0];
	}
}
