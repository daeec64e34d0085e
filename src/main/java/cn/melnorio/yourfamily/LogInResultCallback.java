package cn.melnorio.yourfamily;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;

class LogInResultCallback extends LogInCallback {

    final SignUpResultCallback outer;

    LogInResultCallback(SignUpResultCallback outer) {
        this.outer = outer;
    }

    @Override
    public void done(AVUser avUser, AVException e) {
        // Success means a non-null user; the registration screen three outer links up is then
        // closed.
        if (avUser != null) {
            // 登录成功后关闭注册界面
            outer.outer.outer.activity.finish();
        }
    }
}
