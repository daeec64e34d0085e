/*
 * Receives the result of the SMS code check started by RegisterSubmitClickListener. On success it
 * fills the activity's user object from the form and starts a sign-up whose result goes to
 * SignUpResultCallback. On failure it reacts visibly only to code 603 and logs the message for
 * every failure.
 */
package cn.melnorio.yourfamily;

import android.util.Log;
import android.widget.RadioButton;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;

/**
 * 注册界面验证码校验处理
 * 
 */
class SmsVerifyCallback extends AVMobilePhoneVerifyCallback {

    final RegisterSubmitClickListener listener;

    SmsVerifyCallback(RegisterSubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            // 注册用户
            listener.activity.user.setMobilePhoneNumber(listener.activity.edMobile
                    .getText().toString());
            // The password is taken from the confirmation field edCPwd, which checkPasswordEx
            // checked before the verification request was sent.
            listener.activity.user.setPassword(listener.activity.edCPwd.getText()
                    .toString());
            // The mobile number also serves as the username, which is why SignUpResultCallback
            // logs in with the text of edMobile.
            listener.activity.user.setUsername(listener.activity.edMobile
                    .getText().toString());
            listener.activity.user.put("nickname", listener.activity.etNickname
                    .getText().toString());
            listener.activity.user.put("installationId",
                    AVInstallation.getCurrentInstallation()
                            .getInstallationId());
            listener.activity.user.put("mobilePhoneVerified", true);
            listener.activity.rbSelected = (RadioButton)listener.activity
                    .findViewById(listener.activity.rgYorN
                            .getCheckedRadioButtonId());
            // isopen is true only when the checked radio button's text is exactly "是"; any other
            // label stores false.
            listener.activity.user.put(
                    "isopen",
                    listener.activity.rbSelected.getText().toString()
                            .equals("是"));

            listener.activity.user.signUpInBackground(new SignUpResultCallback(this));
        } else {
            switch (e.getCode()) {
            case 603: // 验证码不正确。
                // For code 603, focus is cleared and then requested again so the cursor returns to
                // the code field, which also runs SmsCodeFocusListener, before the tip toast.
                listener.activity.edSMSCode.clearFocus();
                listener.activity.edSMSCode.requestFocus();
                Toast.makeText(listener.activity.getApplicationContext(),
                        R.string.tip_smscode_error, Toast.LENGTH_SHORT)
                        .show();
                break;
            // Other error codes show nothing to the user; they are only written to the log below.
            default:
                break;
            }
            Log.e(RegisterActivity.TAG, e.getMessage());
        }
    }

}
