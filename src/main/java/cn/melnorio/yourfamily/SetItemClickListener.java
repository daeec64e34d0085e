/*
 * Runs an update check with a new AppUpdater bound to SetActivity each time the item is clicked;
 * no updater is kept between clicks.
 */
package cn.melnorio.yourfamily;

import android.view.View;

import cn.melnorio.common.util.AppUpdater;

/**
 * 设置界面检查更新内部类
 * 
 * 
 */
class SetItemClickListener implements View.OnClickListener {

    final SetActivity activity;

    SetItemClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 检查更新
        new AppUpdater(activity).checkUpdate();
    }

}
