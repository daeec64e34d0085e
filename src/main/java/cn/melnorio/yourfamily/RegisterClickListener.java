/*
 * Opens the registration screen and finishes the login screen, so leaving registration does not
 * return to this login screen.
 */
package cn.melnorio.yourfamily;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RegisterClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        Intent in = new Intent(activity, RegisterActivity.class);
        activity.startActivity(in);
        activity.finish();
    }
}
