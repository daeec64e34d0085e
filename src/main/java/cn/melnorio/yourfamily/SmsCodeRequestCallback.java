package cn.melnorio.yourfamily;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.RequestMobileCodeCallback;

/**
 * 注册界面获取验证码回调处理
 * 
 */
class SmsCodeRequestCallback extends RequestMobileCodeCallback {
    final GetSmsCodeClickListener outer;

    SmsCodeRequestCallback(GetSmsCodeClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void done(AVException e) {
        // Only a successful request starts the countdown, 90000 ms in 1000 ms ticks; a failure is
        // only logged.
        if (e == null) {
            // 计时器
            outer.activity.time = new RegisterCountDownTimer(outer.activity,
                    90000, 1000);
            outer.activity.time.start();
        } else {
            Log.e(RegisterActivity.TAG, e.getMessage());
        }

    }
}
