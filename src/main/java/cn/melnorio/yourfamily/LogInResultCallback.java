package cn.melnorio.yourfamily;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;

class LogInResultCallback extends LogInCallback {

    final SignUpResultCallback signUpCallback;

    LogInResultCallback(SignUpResultCallback signUpCallback) {
        this.signUpCallback = signUpCallback;
    }

    @Override
    public void done(AVUser avUser, AVException e) {
        // Success means a non-null user; the registration screen three links up is then
        // closed.
        if (avUser != null) {
            // 登录成功后关闭注册界面
            signUpCallback.verifyCallback.listener.activity.finish();
        }
    }
}
