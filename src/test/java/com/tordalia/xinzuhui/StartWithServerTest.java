/*
 * Runs the splash screen against the server WithServer starts on port 18080 and checks where it
 * leads: login without saved credentials, main screen with them.
 */
package com.tordalia.xinzuhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tordalia.xinzuhui.activity.LoginActivity;
import com.tordalia.xinzuhui.activity.MainActivity;
import com.tordalia.xinzuhui.activity.SplashActivity;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.utils.UserPrefenrence;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartWithServerTest extends WithServer {

	@Test
	public void startWithoutSavedAccountReachesLogin() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		Activity next = Drive.follow();
		assertTrue(next instanceof LoginActivity);
		// StandInServer's init answer sets VecIconDomain to its base address, built from
		// api.example, the port and /saasapi.
		assertEquals("http://api.example:18080/saasapi", MyApplication.getPref().vecIconDomain);
	}

	@Test
	public void startWithSavedAccountSignsInToMain() {
		// commit writes synchronously, so the saved account is in place before the splash activity
		// is built.
		UserPrefenrence.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("userName", "13800138000").putString("passWord", "123456").commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		Activity next = Drive.follow();
		assertTrue(next instanceof MainActivity);
		// userSignIn returns the userId and isExam of the user matched by phone and password.
		assertEquals("1", MyApplication.getPref().userId);
		assertEquals("1", MyApplication.getPref().isExam);
	}
}
