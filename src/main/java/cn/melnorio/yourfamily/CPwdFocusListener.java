/*
 * Shows the password-confirmation hint row llCPwdEx while its field has focus, and hides it with
 * GONE, which frees its layout space, once focus leaves.
 */
package cn.melnorio.yourfamily;

import android.view.View;

/**
 * 密码确认控制处理
 * 
 */
class CPwdFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    CPwdFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.llCPwdEx.setVisibility(View.VISIBLE);
        } else {
            activity.llCPwdEx.setVisibility(View.GONE);
        }
    }

}
