/*
 * Logs in with the entered mobile number and password once both checks pass, handing the result to
 * LoginCallback.
 */
package cn.melnorio.yourfamily;

import android.view.View;

import com.avos.avoscloud.AVUser;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {

        if (activity.checkMobile() && activity.checkPassword()) {
            // bolOP is cleared when ResetPasswordClickListener switches the screen to reset mode,
            // and this listener does nothing while it is false.
            if (activity.bolOP) {
                String mobile = activity.edMobile.getText().toString();
                String password = activity.edPwd.getText().toString();
                AVUser.logInInBackground(mobile, password, new LoginCallback(this));
            }
        }
    }

}
