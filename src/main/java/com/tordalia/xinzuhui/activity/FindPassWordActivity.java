/*
 * Resets a forgotten password through phone verification, reusing the registration layout with a
 * changed hint, button text and title. The code button checks the phone number, starts a 60-second
 * countdown and requests a code. The confirm button checks the phone, the code and a new password
 * of at least six characters before posting them. A successful reset opens LoginActivity and
 * closes this screen.
 */
package com.tordalia.xinzuhui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.base.BaseActivity;
import com.tordalia.xinzuhui.bean.OFBaseBean;
import com.tordalia.xinzuhui.net.PackagePostData;
import com.tordalia.xinzuhui.utils.Utils;

@SuppressLint("NewApi")
public class FindPassWordActivity extends BaseActivity {
	/**
	 * Countdown that disables btnCode while it runs; it is created at the end of onCreate, which
	 * finishes before any click can reach mc.start().
	 */
	private MyCount mc;
	private EditText etPhone, etVCode, etPassWord;
	private Button btRegister, btnCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitles("找回密码");
		etPhone = (EditText) findViewById(R.id.et_phone);
		etVCode = (EditText) findViewById(R.id.et_vCode);

		etPassWord = (EditText) findViewById(R.id.et_passWord);
		etPassWord.setHint("输入新密码");

		getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		btRegister = (Button) findViewById(R.id.bt_register);
		btRegister.setText("确定");
		btnCode = (Button) findViewById(R.id.btn_code);
		btnCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoneNum = etPhone.getText().toString();
				if (TextUtils.isEmpty(phoneNum)) {
					Toast.makeText(FindPassWordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else if (!Utils.isMobileNO(phoneNum)) {
					Toast.makeText(FindPassWordActivity.this, R.string.register_phone_error, Toast.LENGTH_SHORT).show();
				} else {
					// The countdown starts as soon as the request is sent, whatever the reply
					// turns out to be.
					mc.start();
					getAuthCode(phoneNum);
				}
			}
		});

		btRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = etPhone.getText().toString();
				String code = etVCode.getText().toString();
				String passWord = etPassWord.getText().toString();

				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(FindPassWordActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(code)) {
					Toast.makeText(FindPassWordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(passWord)) {
					Toast.makeText(FindPassWordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else if (passWord.length() < 6) {
					Toast.makeText(FindPassWordActivity.this, "请输入至少六位的密码", Toast.LENGTH_SHORT).show();
				} else {
					retrievePassword(phone, passWord, code);
				}

			}
		});
		if (mc == null) {
			// 60000 ms in steps of 1000 ms gives about one tick per second.
			mc = new MyCount(60000, 1000);
		}
	}

	private void getAuthCode(String phoneNum) {
		showProgressHUD("getVerifyCode");
		String getVerifys = PackagePostData.getVerifyCode(phoneNum, "1");
		netPost("getVerifyCode", getVerifys, OFBaseBean.class);
	}

	private void retrievePassword(final String phoneNum, final String password, final String verifyCode) {

		showProgressHUD("retrievePassword");
		String retrievePasswords = PackagePostData.retrievePassword(phoneNum, password, verifyCode);
		netPost("retrievePassword", retrievePasswords, OFBaseBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo msg) {
		super.uiSuccess(msg);
		if ("getVerifyCode".equals(msg.threadName)) {
			Toast.makeText(FindPassWordActivity.this, "验证码已经发送", Toast.LENGTH_SHORT).show();
		} else if ("retrievePassword".equals(msg.threadName)) {
			// After the reset, LoginActivity is started and this screen is finished, so pressing
			// back does not return here.
			Toast.makeText(FindPassWordActivity.this, "密码修改成功,请重新登录!", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(FindPassWordActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btnCode.setEnabled(true);
			btnCode.setClickable(true);
			// Restores the button's label and re-enables it so that another code can be requested.
			btnCode.setText(getResources().getString(R.string.get_check_code));

		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnCode.setEnabled(false);
			// Shows whole seconds left by truncating division; for example, 59400 ms shows 59.
			btnCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.seconds));

		}

	}

	@Override
	public void onDestroy() {
		// Cancels the timer, then calls onFinish directly, because cancel alone does not run it,
		// so the button is put back before the screen goes.
		mc.cancel();
		mc.onFinish();
		super.onDestroy();
	}

}
