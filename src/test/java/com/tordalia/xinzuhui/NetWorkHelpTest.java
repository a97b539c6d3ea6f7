/*
 * Checks that NetWorkHelp routes each request, named by its thread name, to exactly one of
 * success, error or failure, followed by finish. Cancelled requests must get no callback. Each
 * callback is logged in calls as "kind name", and every answer message is kept in answers so its
 * fields can be checked after Drive.until has run the looper.
 */
package com.tordalia.xinzuhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.net.NetWorkHelp;
import com.tordalia.oxygen.net.NetWorkHelpInterf;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.bean.CreditLeaseSumBean;
import com.tordalia.xinzuhui.bean.OFBaseBean;
import com.tordalia.xinzuhui.bean.UserSignInBean;
import com.tordalia.xinzuhui.net.PackagePostData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NetWorkHelpTest extends WithServer {
	private final List<String> calls = new ArrayList<String>();
	private final List<NetMessageInfo> answers = new ArrayList<NetMessageInfo>();
	/**
	 * Created as an instance field, so each test method gets its own helper and empty logs.
	 */
	private final NetWorkHelp help = new NetWorkHelp(RuntimeEnvironment.getApplication(), new NetWorkHelpInterf() {
		public void uiSuccess(NetMessageInfo msg) {
			record("success", msg);
		}

		public void uiError(NetMessageInfo msg) {
			record("error", msg);
		}

		public void uiFailure(NetMessageInfo msg) {
			record("failure", msg);
		}

		public void uiFinish(NetMessageInfo msg) {
			calls.add("finish " + msg.threadName);
		}

		public void InterruptNet(String threadName) {
			calls.add("interrupt " + threadName);
		}
	});

	private void record(String what, NetMessageInfo msg) {
		calls.add(what + " " + msg.threadName);
		answers.add(msg);
	}

	@Test
	public void answersReachTheirBranchAndRequestsRunTogether() {
		// Four requests run at once. One is a valid call carrying an extra object, and one is a
		// login with a wrong password. One goes to a local port the test expects nothing to answer
		// on, and one to a page whose body is not the expected JSON.
		help.netPost("sum", MyApplication.APP_URL, PackagePostData.getCreditLeaseSum(), CreditLeaseSumBean.class, "extra");
		help.netPost("signIn", MyApplication.APP_URL, PackagePostData.userSignIn("13800138000", "wrong"), UserSignInBean.class);
		help.netPost("down", "http://127.0.0.1:9/saasapi", PackagePostData.getCreditLeaseSum(), CreditLeaseSumBean.class);
		help.netPost("garbled", MyApplication.base_url + "/serviceitem.html", "", CreditLeaseSumBean.class);
		assertTrue(Drive.until(() -> answers.size() == 4));
		for (NetMessageInfo msg : answers) {
			assertTrue(calls.indexOf("finish " + msg.threadName) > calls.indexOf(msg.threadName));
			if (msg.threadName.equals("sum")) {
				assertTrue(calls.contains("success sum"));
				// Success carries both the parsed bean and the fifth netPost argument, returned
				// untouched in msg.object.
				assertEquals("5", ((CreditLeaseSumBean) msg.responsebean).detail.sumNum);
				assertEquals("extra", msg.object);
			} else if (msg.threadName.equals("signIn")) {
				assertTrue(calls.contains("error signIn"));
				assertFalse(((OFBaseBean) msg.responsebean).resultNote.isEmpty());
			} else {
				assertTrue(calls.contains("failure " + msg.threadName));
				// An unreachable server and an unparseable body both end as failure with the same
				// string resource.
				assertEquals(R.string.of_net_failure, msg.errorsId);
			}
		}
	}

	@Test
	public void cancelledRequestsGetNoAnswer() {
		help.netPost("kept", MyApplication.APP_URL, PackagePostData.getCreditLeaseSum(), CreditLeaseSumBean.class);
		help.netPost("dropped", MyApplication.APP_URL, PackagePostData.getCreditLeaseSum(), CreditLeaseSumBean.class);
		// Cancelling by name before the answer arrives must drop every callback for that request,
		// finish included.
		help.cancelwhichNet("dropped");
		// The progress dialog is tied to the name "hud". Cancelling the dialog interrupts that
		// request, which is logged once as "interrupt hud" with no other callback.
		help.showProgressHUD("", "hud");
		help.netPost("hud", MyApplication.APP_URL, PackagePostData.getCreditLeaseSum(), CreditLeaseSumBean.class);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
		assertTrue(Drive.until(() -> calls.contains("finish kept")));
		// Runs the looper for the full ten seconds, so any late callback from the cancelled
		// requests would still be logged.
		Drive.until(() -> false);
		assertEquals(Set.of("interrupt hud", "success kept", "finish kept"), Set.copyOf(calls));
		// The set comparison ignores order, and the size check rules out duplicate entries.
		assertEquals(3, calls.size());
	}
}
