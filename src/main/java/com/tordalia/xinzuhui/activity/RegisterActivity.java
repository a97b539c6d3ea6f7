/*
 * Handles sign-up by phone number. The code button checks the phone number, requests a
 * verification code with type "0" and starts a 60-second countdown that locks the button. The
 * register button checks phone, code and password, saves phone and password, and posts the
 * registration. On success it stores phone, password and the returned user id, then opens
 * PersonalInfoActivity. Replies are matched in uiSuccess by the thread names passed to netPost.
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
import com.tordalia.xinzuhui.bean.UserRegisterBean;
import com.tordalia.xinzuhui.net.PackagePostData;
import com.tordalia.xinzuhui.utils.PrefenrenceUtils;
import com.tordalia.xinzuhui.utils.Utils;

/**
 * 注册
 */
@SuppressLint("NewApi")
public class RegisterActivity extends BaseActivity {
    private EditText etPhone, etVCode, etPassWord;
    /**
     * Phone and password are saved at register click time so the success handler can store them
     * with the returned user id.
     */
    private String mPhone;
    private String mPassWord;
    private Button btnCode, btRegister;
    /**
     * Countdown that locks the code button after a code request; it is created once at the end of
     * onCreate, before any click can reach it.
     */
    private MyCount mc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitles("注册");
        etPhone = (EditText) findViewById(R.id.et_phone);
        etVCode = (EditText) findViewById(R.id.et_vCode);
        etPassWord = (EditText) findViewById(R.id.et_passWord);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        btRegister = (Button) findViewById(R.id.bt_register);
        btnCode = (Button) findViewById(R.id.btn_code);
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = etPhone.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isMobileNO(phoneNum)) {
                    Toast.makeText(RegisterActivity.this, R.string.register_phone_error, Toast.LENGTH_SHORT).show();
                } else {
                    getAuthCode(phoneNum);
                    // The countdown starts right after the request is posted, not after the reply
                    // arrives.
                    mc.start();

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
                    Toast.makeText(RegisterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(RegisterActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(passWord)) {
                    Toast.makeText(RegisterActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (passWord.length() < 6) {
                    Toast.makeText(RegisterActivity.this, "请输入至少六位的密码", Toast.LENGTH_SHORT).show();
                } else {
                    mPhone = phone;
                    mPassWord = passWord;
                    userRegister(phone, passWord, code);
                }
            }
        });
        if (mc == null) {
            // 60000 ms in total with 1000 ms ticks gives about sixty updates of the button label.
            mc = new MyCount(60000, 1000);
        }
    }

    /**
     * 获取验证码
     *
     * @param phoneNum 手机号
     */
    private void getAuthCode(String phoneNum) {
        showProgressHUD("getVerifyCode");
        // The phone number and the type value "0" are passed unchanged to the request builder.
        String param = PackagePostData.getVerifyCode(phoneNum, "0");
        netPost("getVerifyCode", param, OFBaseBean.class);
    }

    /**
     * 用户注册
     */
    private void userRegister(String phoneNum, String password, String verifyCode) {
        showProgressHUD("userRegister");
        String param = PackagePostData.userRegister(phoneNum, password, verifyCode);
        netPost("userRegister", param, UserRegisterBean.class);
    }

    @Override
    public void uiSuccess(NetMessageInfo msg) {
        super.uiSuccess(msg);
        if ("getVerifyCode".equals(msg.threadName)) {
            Toast.makeText(this, "验证码已经发送", Toast.LENGTH_SHORT).show();
        } else if ("userRegister".equals(msg.threadName)) {
            UserRegisterBean bean = (UserRegisterBean) msg.responsebean;
            String userId = bean.detail.userId;
            // Stores the phone and password saved at click time, then opens PersonalInfoActivity
            // without finishing this screen.
            PrefenrenceUtils.storeRegisterBean(this, mPhone, mPassWord, userId);
            Intent intent = new Intent(this, PersonalInfoActivity.class);
            startActivity(intent);
        }
    }
    
    @Override
    public void onDestroy() {
    	// cancel stops further ticks, and calling onFinish directly restores the button state and
    	// label.
    	mc.cancel();
        mc.onFinish();
        super.onDestroy();
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button, makes it clickable and restores the get-code label.
            btnCode.setEnabled(true);
            btnCode.setClickable(true);
            btnCode.setText(getResources().getString(R.string.get_check_code));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnCode.setEnabled(false);
            // Integer division truncates: 59400 ms left shows 59 followed by the seconds string.
            btnCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.seconds));
        }
    }
}
