/*
 * Handles the reply to a password-reset SMS code request. On success it puts a new CheckCodeTimer
 * of 60000 ms, ticking every 1000 ms, on the activity held by the forgot-password listener, and
 * starts it.
 */
package cn.melnorio.yourfamily;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.RequestMobileCodeCallback;

class ResetSmsCodeRequestCallback extends RequestMobileCodeCallback {

        final ForgotPasswordListener listener;

        ResetSmsCodeRequestCallback(ForgotPasswordListener forgotPasswordListener) {
            this.listener = forgotPasswordListener;
        }

        @Override
        public void done(AVException e) {
            // Failures are only written to the log; success counts the button down for 60 s.
            if (e!= null) {
                Log.e(LoginActivity.TAG, e.getMessage());
            } else {
                // The new timer replaces whatever was in the activity's time field. AccountTest
                // expects the code button to show 59 after one second of the 60.
                listener.activity.time = new CheckCodeTimer(listener.activity, 60000, 1000);
                listener.activity.time.start();
            }
        }
}
