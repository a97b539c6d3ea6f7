/*
 * Lets the signed-in user change their password: three fields are checked locally and then sent as
 * one post request. A tap on the confirm button runs checkInput, and only when that returns false
 * does updatePassword show a progress indicator and post under the tag "updatePassword". The base
 * class later passes the reply to uiSuccess, where the same tag identifies it.
 */
package com.tordalia.xinzuhui.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.base.BaseActivity;
import com.tordalia.xinzuhui.bean.OFBaseBean;
import com.tordalia.xinzuhui.net.PackagePostData;

public class UpdatePwActivity extends BaseActivity implements View.OnClickListener{

    EditText et_old_password;
    EditText et_new_password;
    EditText et_confirm_password;
    Button submit;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pw);
        setTitle(R.string.update_password);
            // Sets a fully transparent drawable as the action bar icon, so no icon shows beside
            // the title.
            getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        initView();
    }

    private void initView() {
        et_old_password=(EditText)findViewById(R.id.et_old_password);
        et_new_password=(EditText)findViewById(R.id.et_new_password);
        et_confirm_password=(EditText)findViewById(R.id.et_confirm_password);
        submit=(Button)findViewById(R.id.confirm_btn);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) { 
        case R.id.confirm_btn:
            // checkInput returns true when the input was rejected, so the request is sent only on
            // false; the stored user name goes in as the phone argument.
            if(!checkInput()){
                updatePassword(MyApplication.getPref().userName,et_old_password.getText().toString(),et_new_password.getText().toString());    
            }
            
            break;

        default:
            break;
        }
    
    }

    private void updatePassword(String phone,String oldPassword,String newPassword){
        // This tag is also used by netPost and checked in uiSuccess, so all three uses must change
        // together.
        showProgressHUD("updatePassword");
        String params=PackagePostData.updatePassword(phone, oldPassword, newPassword);
        netPost("updatePassword", params, OFBaseBean.class);
    }
    
    /**
     * Checks run in order and stop at the first failure, each with its own toast. For example, old
     * "a", new "b" and confirm "c" pass the first two checks and fail the match check. A blank
     * confirmation can never pass, because the new password is already known to be non-empty.
     */
    private boolean checkInput() {
        boolean isSubmit = false;
        if (TextUtils.isEmpty(et_old_password.getText().toString())) {
            Toast.makeText(this, getString(R.string.old_passwod_not_empty), Toast.LENGTH_SHORT).show();
            isSubmit = true;
        }else if(TextUtils.isEmpty(et_new_password.getText().toString())){
            Toast.makeText(this, getString(R.string.new_passwod_not_empty), Toast.LENGTH_SHORT).show();
            isSubmit = true;
        }else if(!et_new_password.getText().toString().equals(et_confirm_password.getText().toString())){
            Toast.makeText(this, getString(R.string.passwod_not_same), Toast.LENGTH_SHORT).show(); 
            isSubmit = true;
        }
        return isSubmit;
    }
        
    @Override
    public void uiSuccess(NetMessageInfo msg) {
        super.uiSuccess(msg);
        // Only the reply to the request posted in updatePassword shows the success toast and
        // closes the activity.
        if("updatePassword".equals(msg.threadName)){
            Toast.makeText(this, getString(R.string.update_success), Toast.LENGTH_SHORT).show();
            finish();
            }
    }

    
}
