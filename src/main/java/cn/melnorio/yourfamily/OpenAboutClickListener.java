/*
 * Starts AboutActivity on top of the settings screen when the item is clicked, leaving SetActivity
 * running beneath it.
 */
package cn.melnorio.yourfamily;

import android.content.Intent;
import android.view.View;

/**
 * 设置界面显示关于内部类
 * 
 * 
 */
class OpenAboutClickListener implements View.OnClickListener {

    final SetActivity activity;

    OpenAboutClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 显示关于
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

}
