/*
 * Receives the reply to the SMS code request. On success it stores a new countdown in the
 * activity's time field and starts it; otherwise it logs the error message.
 */
package cn.melnorio.yourfamily;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.RequestMobileCodeCallback;

/**
 * 注册界面获取验证码回调处理
 * 
 */
class SmsCodeRequestCallback extends RequestMobileCodeCallback {
    final GetSmsCodeClickListener listener;

    SmsCodeRequestCallback(GetSmsCodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            // 计时器
            listener.activity.time = new RegisterCountDownTimer(listener.activity,
                    90000, 1000);
            listener.activity.time.start();
        } else {
            Log.e(RegisterActivity.TAG, e.getMessage());
        }

    }
}
