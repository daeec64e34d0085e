/*
 * Requests a registration SMS code for the entered mobile number and hands the server's reply to
 * SmsCodeRequestCallback, which starts the countdown.
 */
package cn.melnorio.yourfamily;

import android.view.View;

import com.avos.avoscloud.AVOSCloud;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面获取验证码处理
 * 
 */
class GetSmsCodeClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    GetSmsCodeClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.llTip.setVisibility(View.GONE);
        // The && chain stops at the first failing check, so the later checks do not run. Only when
        // all four pass is the register button enabled and the request sent with "reguser" and a
        // params map holding ttl 30.
        if (activity.checkNickname() && activity.checkPassword()
                && activity.checkPasswordEx() && activity.checkMobile()) {
            // 功能按钮有效化
            activity.button_reg.setEnabled(true);
            // 获取验证码
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("ttl", 30);
            AVOSCloud.requestSMSCodeInBackground(
                    activity.edMobile.getText().toString(), "reguser", params,
                    new SmsCodeRequestCallback(this));
        }
    }

}
