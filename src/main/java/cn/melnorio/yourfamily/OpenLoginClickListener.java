/*
 * Starts LoginActivity from SetActivity every time it is clicked, unlike AccountClickListener,
 * which opens the login screen only when no user is signed in.
 */
package cn.melnorio.yourfamily;

import android.content.Intent;
import android.view.View;

/**
 * 设置界面打开登录界面处理
 * 
 * 
 */
class OpenLoginClickListener implements View.OnClickListener {

    final SetActivity activity;

    OpenLoginClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 跳转到登录页面
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

}
