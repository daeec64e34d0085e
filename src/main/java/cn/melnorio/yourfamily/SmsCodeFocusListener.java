/*
 * Reacts to focus on the SMS code field of RegisterActivity. Gaining focus highlights the code
 * row, puts the focused icon at the label's left and shows the hint row llSMSCodeEx; losing focus
 * only hides the hint row, so the highlight and icon stay.
 */
package cn.melnorio.yourfamily;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 验证码控制处理
 * 
 */
class SmsCodeFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    SmsCodeFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.llSMSCode.setBackgroundResource(R.color.tab_selected);
            Drawable drawable = activity.getResources().getDrawable(
                    R.drawable.reg_checkcode_focus);
            // setCompoundDrawables draws a drawable only with explicit bounds, so the icon's
            // minimum size is applied first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            activity.tvSMSCode
                    .setCompoundDrawables(drawable, null, null, null);
            activity.llSMSCodeEx.setVisibility(View.VISIBLE);
        } else {
            activity.llSMSCodeEx.setVisibility(View.GONE);
        }
    }

}
