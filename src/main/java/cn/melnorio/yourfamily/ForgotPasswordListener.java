/*
 * Hides the tip row and, only when checkMobile passes, asks the cloud to text a password-reset
 * code to the entered mobile number; ResetSmsCodeRequestCallback receives the result.
 */
package cn.melnorio.yourfamily;

import android.view.View;

import com.avos.avoscloud.AVUser;

class ForgotPasswordListener implements View.OnClickListener {

    final LoginActivity activity;

    ForgotPasswordListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        activity.llTip.setVisibility(View.GONE);
        if (activity.checkMobile()) {
            AVUser.requestPasswordResetBySmsCodeInBackground(activity.edMobile.getText().toString(),
                    new ResetSmsCodeRequestCallback(this));
        }
    }
}
