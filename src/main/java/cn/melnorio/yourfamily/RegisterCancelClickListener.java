/*
 * Closes RegisterActivity when the cancel button is clicked, without setting a result or storing
 * the entered fields.
 */
package cn.melnorio.yourfamily;

import android.view.View;

/**
 * 注册界面取消处理
 * 
 */
class RegisterCancelClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterCancelClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 关闭
        activity.finish();
    }

}
