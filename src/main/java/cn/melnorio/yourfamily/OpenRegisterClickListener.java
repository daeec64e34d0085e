/*
 * Starts RegisterActivity from SetActivity. The settings screen is not finished, so closing the
 * registration screen returns the user to it.
 */
package cn.melnorio.yourfamily;

import android.content.Intent;
import android.view.View;

/**
 * 设置界面打开注册界面处理
 * 
 * 
 */
class OpenRegisterClickListener implements View.OnClickListener {

    final SetActivity activity;

    OpenRegisterClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 跳转到注册界面
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

}
