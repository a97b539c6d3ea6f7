/*
 * Signs a user in with phone number and password, and links to registration and password recovery.
 * A successful sign-in stores the returned login bean with the entered credentials, opens
 * MainActivity, closes this screen and then posts a push-id sync. When that sync succeeds, the
 * application's message service is started.
 */
package com.tordalia.xinzuhui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.base.BaseActivity;
import com.tordalia.xinzuhui.bean.OFBaseBean;
import com.tordalia.xinzuhui.bean.UserSignInBean;
import com.tordalia.xinzuhui.net.PackagePostData;
import com.tordalia.xinzuhui.utils.PrefenrenceUtils;
import com.tordalia.xinzuhui.utils.Utils;

public class LoginActivity extends BaseActivity {

	private EditText etPhone, etPassWord;
	private Button btLogin;
	private Button btRegister;
	private TextView forgetPassword;
	private String mUserName,mPassWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		etPhone = (EditText) findViewById(R.id.et_phone);
		etPassWord = (EditText) findViewById(R.id.et_passWord);
		btLogin = (Button) findViewById(R.id.bt_login);
		btRegister = (Button) findViewById(R.id.bt_register);
		forgetPassword = (TextView) findViewById(R.id.forget_password);

		btLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = etPhone.getText().toString();
				String password = etPassWord.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(LoginActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(password)) {
					Toast.makeText(LoginActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
				} else {
					// Kept so that storeLoginBean saves the exact values that were sent, even if
					// the fields change while the request is in flight.
					mUserName=phone;
					mPassWord=password;
					userSignIn(phone, password);
				}
			}
		});
		btRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
			}
		});
		forgetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, FindPassWordActivity.class);
				startActivity(intent);
			}
		});
	}

	public void syncPushId() {
		// The value from Utils.getIMEI is sent as the push id, together with the stored user id
		// and the current text of the phone field.
		String pushid = Utils.getIMEI(this);

		String syncPushIds = PackagePostData.syncPushId(MyApplication.getPref().userId, etPhone.getText().toString(), pushid, 0);
		netPost("syncPushId", syncPushIds, OFBaseBean.class);
	}

	private void userSignIn(String loginId, String password) {
		showProgressHUD("userSignIn");
		String userSignIns = PackagePostData.userSignIn(loginId, password);
		netPost("userSignIn", userSignIns, UserSignInBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo msg) {
		super.uiSuccess(msg);
		if ("userSignIn".equals(msg.threadName)) {
			UserSignInBean bean = (UserSignInBean) msg.responsebean;
			// The bean is stored before syncPushId runs, so the sync request is built after the
			// new login is saved.
			PrefenrenceUtils.storeLoginBean(bean, LoginActivity.this, mUserName, mPassWord);
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			// CLEAR_TOP removes any activities above an existing MainActivity in the task instead
			// of stacking another copy on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			// The sync is posted after finish(); its success branch below is what starts the
			// message service.
			syncPushId();
		}else if("syncPushId".equals(msg.threadName)){
			// 开启消息服务，收取推送
			MyApplication app = (MyApplication) getApplication();
			app.startMsgService();
		}
	}
	@Override
	public void uiFinish(NetMessageInfo msg) {
		super.uiFinish(msg);
	}

}
