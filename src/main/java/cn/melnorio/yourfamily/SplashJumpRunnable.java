/*
 * Moves from the splash screen to MainActivity and finishes SplashTActivity, so Back on the main
 * screen does not return to the splash.
 */
package cn.melnorio.yourfamily;

import android.content.Intent;

/**
 * 跳转--内部类
 * 
 * 
 */
class SplashJumpRunnable implements Runnable {
    final SplashTActivity activity;

    SplashJumpRunnable(SplashTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
