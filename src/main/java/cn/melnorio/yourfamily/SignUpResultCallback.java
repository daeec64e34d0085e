/*
 * Handles the sign-up result in the chain RegisterSubmitClickListener, SmsVerifyCallback, here. A
 * success logs in with the mobile number and the confirmed password, and LogInResultCallback then
 * closes the register screen it reaches through verifyCallback.listener.activity. A failure shows
 * a toast chosen by error code.
 */
package cn.melnorio.yourfamily;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;

/**
 * 注册用户反馈处理
 * 
 */
class SignUpResultCallback extends SignUpCallback {

    final SmsVerifyCallback verifyCallback;

    SignUpResultCallback(SmsVerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            // 注册成功后登录
            AVUser.logInInBackground(
                    verifyCallback.listener.activity.edMobile.getText()
                            .toString(),
                    verifyCallback.listener.activity.edCPwd
                            .getText().toString(),
                    new LogInResultCallback(this));
        } else {
            // Code 214 gets its own tip; other sign-up failures get the general one.
            switch (e.getCode()) {
            case 214: // 手机号码已经存在
                // For code 214, focus is moved back to the mobile field so another number can be
                // entered, and then the specific tip is shown.
                verifyCallback.listener.activity.edMobile.clearFocus();
                verifyCallback.listener.activity.edMobile.requestFocus();
                Toast.makeText(verifyCallback.listener.activity
                        .getApplicationContext(),
                        R.string.tip_mobilecode_exist,
                        Toast.LENGTH_SHORT).show();
                break;
            // Every other code gets the general failure tip. Nothing here re-enables button_reg,
            // which RegisterSubmitClickListener disabled.
            default:
                Toast.makeText(verifyCallback.listener.activity.getApplicationContext(),
                        R.string.tip_all_failure, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

}
