/*
 * Routes a settings-screen tap to the login screen when AVUser.getCurrentUser() returns null, and
 * to the current user's publications screen otherwise. The user is read again on every click, so a
 * login or logout in between changes where the next tap goes.
 */
package cn.melnorio.yourfamily;

import android.content.Intent;
import android.view.View;

import com.avos.avoscloud.AVUser;

/**
 * 设置界面登录，账户信息处理
 * 
 * 
 */
class AccountClickListener implements View.OnClickListener {

    final SetActivity activity;

    AccountClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser == null) {
            // 未登录时跳转到登录界面
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            // 进入用户账户界面，当前用户发布的启事列表
            Intent intent = new Intent(activity, MyPublishActivity.class);
            activity.startActivity(intent);
        }

    }

}
