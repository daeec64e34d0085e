/*
 * Shows the mobile-number hint row llMobileEx while the mobile field has focus, and hides it with
 * GONE, which frees its layout space, when focus leaves.
 */
package cn.melnorio.yourfamily;

import android.view.View;

/**
 * 手机号输入控制处理
 * 
 */
class MobileFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    MobileFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.llMobileEx.setVisibility(View.VISIBLE);
        } else {
            activity.llMobileEx.setVisibility(View.GONE);
        }
    }

}
