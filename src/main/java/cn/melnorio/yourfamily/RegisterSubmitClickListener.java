/*
 * Submits a registration: it hides the tip row and runs the nickname, password, confirmation,
 * mobile and code checks in that order. Only if all of them pass does it disable the register
 * button and send the typed code with the mobile number for server verification, with
 * SmsVerifyCallback receiving the reply.
 */
package cn.melnorio.yourfamily;

import android.view.View;

import com.avos.avoscloud.AVOSCloud;

/**
 * 提交注册事件处理
 * 
 */
class RegisterSubmitClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterSubmitClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.llTip.setVisibility(View.GONE);
        if (activity.checkNickname() && activity.checkPassword()
                && activity.checkPasswordEx() && activity.checkMobile()
                && activity.checkSMSCode()) {
            // 功能按钮无效化
            activity.button_reg.setEnabled(false);
            // 验证码校验
            AVOSCloud.verifyCodeInBackground(
                    activity.edSMSCode.getText().toString(),
                    activity.edMobile.getText().toString(),
                    new SmsVerifyCallback(this));
        }
    }

}
