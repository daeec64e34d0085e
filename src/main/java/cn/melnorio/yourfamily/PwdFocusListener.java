/*
 * Shows the password hint row llPwdEx while the password field has focus, and hides it with GONE,
 * which frees its layout space, when focus leaves.
 */
package cn.melnorio.yourfamily;

import android.view.View;

/**
 * 密码输入控制处理
 * 
 */
class PwdFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    PwdFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.llPwdEx.setVisibility(View.VISIBLE);
        } else {
            activity.llPwdEx.setVisibility(View.GONE);
        }
    }

}
