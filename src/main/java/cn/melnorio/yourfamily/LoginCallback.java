package cn.melnorio.yourfamily;

import android.widget.Toast;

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
            // A successful login closes the login screen. A failed login leaves it open with a tip.
            if (user != null) {
                listener.activity.finish();
            } else {
                Toast.makeText(listener.activity.getApplicationContext(), R.string.tip_login_failure,
                        Toast.LENGTH_SHORT).show();
            }

        }
}
