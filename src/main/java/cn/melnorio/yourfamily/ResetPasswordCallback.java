/*
 * After a successful SMS-code password reset, logs straight in with the mobile number and new
 * password still in the login screen's fields, handing the result to LoginSuccessCallback. A
 * failed reset is only logged and shows the user no tip.
 */
package cn.melnorio.yourfamily;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.UpdatePasswordCallback;

class ResetPasswordCallback extends UpdatePasswordCallback {

        final ResetPasswordClickListener listener;

        ResetPasswordCallback(ResetPasswordClickListener resetPasswordClickListener) {
            this.listener = resetPasswordClickListener;
        }

        @Override
        public void done(AVException e) {
            if (e == null) {
                AVUser.logInInBackground(listener.activity.edMobile.getText().toString(),
                        listener.activity.edPwd.getText().toString(),
                        new LoginSuccessCallback(this));
            } else {
                Log.e(LoginActivity.TAG, e.getMessage());
            }
        }
}
