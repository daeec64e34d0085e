package cn.melnorio.yourfamily;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;

class LoginCallback extends LogInCallback {

        final LoginClickListener listener;

        LoginCallback(LoginClickListener loginClickListener) {
            this.listener = loginClickListener;
        }

        @Override
        public void done(AVUser user, AVException e) {
            // A successful login closes the login screen. A failed login leaves it open and shows
            // no message.
            if (user != null) {
                listener.activity.finish();
            }

        }
}
