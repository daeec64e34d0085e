/*
 * Drives a two-step password reset on one button, switched by activity.bolOP. The first click
 * turns the login screen into reset mode; a later click sends the SMS code and new password, and
 * ResetPasswordCallback handles the result.
 */
package cn.melnorio.yourfamily;

import android.view.View;

import com.avos.avoscloud.AVUser;

class ResetPasswordClickListener implements View.OnClickListener {

    final LoginActivity activity;

    ResetPasswordClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {

        // Reset mode hides login and register, shows the code row and relabels the password field
        // as the new password; clearing bolOP sends the next click to the else branch.
        if (activity.bolOP) {
            activity.btnLogin.setVisibility(View.GONE);
            activity.btnForgot.setText(R.string.button_rpwdal);
            activity.llSMSCC.setVisibility(View.VISIBLE);
            activity.btnReg.setVisibility(View.GONE);
            activity.edPwd.setHint(R.string.text_pwd_new);
            activity.bolOP = false;
        } else {
            if (activity.checkSMSCode()) {
                AVUser.resetPasswordBySmsCodeInBackground(activity.edSMSCode.getText().toString(),
                        activity.edPwd.getText().toString(),
                        new ResetPasswordCallback(this));
            }
        }
    }
}
