/*
 * Shows the nickname hint row llNicknameEx while the nickname field has focus, and hides it with
 * GONE, which frees its space in the layout, when focus leaves.
 */
package cn.melnorio.yourfamily;

import android.view.View;

/**
 * 昵称输入控制处理
 * 
 */
class NicknameFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    NicknameFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.llNicknameEx.setVisibility(View.VISIBLE);
        } else {
            activity.llNicknameEx.setVisibility(View.GONE);
        }
    }

}
