/*
 * Runs each network request on its own new thread and delivers the result to a NetWorkHelpInterf
 * on the main thread. netPost and netGet register a NetMessageInfo in mRunning through start,
 * fetch through DnaHttpsClients, and hand the result to answer. answer calls one of uiFailure,
 * uiError or uiSuccess, then uiFinish. A request taken out of mRunning before its answer runs is
 * dropped silently; cancelwhichNet, onDestroy and cancelling the progress dialog all do this. The
 * progress dialog is created once and reused, and cancelling it cancels the request named in the
 * latest showProgressHUD call.
 */
package com.tordalia.oxygen.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tordalia.oxygen.R;
import com.tordalia.oxygen.utils.Logs;

/**
 * 网络请求：每个请求在自己的线程里访问网络，结果回到主线程交给NetWorkHelpInterf。
 * 被取消的请求（cancelwhichNet、onDestroy、取消进度框）的结果被丢弃。
 */
public class NetWorkHelp {
	public static final String Tag = "NetWorkHelp";
	private Context mContext;
	private NetWorkHelpInterf mInterf;
	/**
	 * The handler is bound to the main looper, so answer's callbacks and its change to mRunning
	 * run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Gson mGson = new Gson();
	// 正在等待结果的请求，只在主线程中改动
	private List<NetMessageInfo> mRunning = new ArrayList<NetMessageInfo>();
	private ProgressDialog mHud;
	private String mHudName;

	public NetWorkHelp(Context context, NetWorkHelpInterf interf) {
		mContext = context;
		mInterf = interf;
	}

	public void netPost(String threadName, String url, String params, Class<?> beanType) {
		netPost(threadName, url, params, beanType, null);
	}

	public void netPost(String threadName, final String url, final String params, final Class<?> beanType, Object object) {
		final NetMessageInfo info = start(threadName, object);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] res = DnaHttpsClients.postResponse(url, params);
				Object bean = null;
				// Only a first element of "0" counts as a fetched body. Anything else, or a Gson
				// failure below, leaves bean null and ends in uiFailure.
				if ("0".equals(res[0])) {
					try {
						bean = mGson.fromJson(res[1], beanType);
					} catch (Exception e) {
						Logs.w(Tag, info.threadName + " parse error: " + e);
					}
				}
				answer(info, bean);
			}
		}, threadName).start();
	}

	public void netGet(String threadName, final String url, Object object) {
		final NetMessageInfo info = start(threadName, object);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] res = DnaHttpsClients.getResponse(url);
				// GET bodies are not parsed: the raw string becomes responsebean. Because it is
				// never a BaseBean, uiError cannot fire for a GET.
				answer(info, "0".equals(res[0]) ? res[1] : null);
			}
		}, threadName).start();
	}

	private NetMessageInfo start(String threadName, Object object) {
		NetMessageInfo info = new NetMessageInfo();
		info.threadName = threadName;
		info.object = object;
		mRunning.add(info);
		return info;
	}

	private void answer(final NetMessageInfo info, final Object bean) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// remove compares by identity, since NetMessageInfo keeps Object.equals. A
				// cancelled request is therefore dropped even while another request with the same
				// threadName is still waiting.
				if (!mRunning.remove(info)) {
					return;
				}
				info.responsebean = bean;
				if (bean == null) {
					info.errorsId = R.string.of_net_failure;
					mInterf.uiFailure(info);
				} else if (bean instanceof BaseBean && ((BaseBean) bean).result != 0) {
					mInterf.uiError(info);
				} else {
					mInterf.uiSuccess(info);
				}
				mInterf.uiFinish(info);
			}
		});
	}

	public void showProgressHUD(String title, String threadName) {
		// This is updated on every call, so cancelling the reused dialog cancels the most recent
		// request name.
		mHudName = threadName;
		if (mHud == null) {
			mHud = new ProgressDialog(mContext);
			mHud.setCanceledOnTouchOutside(false);
			mHud.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancelwhichNet(mHudName);
					mInterf.InterruptNet(mHudName);
				}
			});
		}
		mHud.setMessage(TextUtils.isEmpty(title) ? mContext.getString(R.string.of_loading) : title);
		if (!mHud.isShowing()) {
			mHud.show();
		}
	}

	public void dismissHud() {
		if (mHud != null && mHud.isShowing()) {
			mHud.dismiss();
		}
	}

	public void cancelwhichNet(String threadName) {
		for (Iterator<NetMessageInfo> it = mRunning.iterator(); it.hasNext();) {
			// Removes every waiting request with this name, not only the first.
			if (it.next().threadName.equals(threadName)) {
				it.remove();
			}
		}
	}

	public void onDestroy() {
		mRunning.clear();
		dismissHud();
	}
}
