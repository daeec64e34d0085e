package cn.melnorio.yourfamily;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;

/**
 * After a password reset logs the user in, closes the activity reached through the reset
 * callback's listener.
 */
class LoginSuccessCallback extends LogInCallback {

	LoginSuccessCallback(final ResetPasswordCallback parent) {
		this.resetPasswordCallback = parent;
	}

	@Override
	public void done(final AVUser user, final AVException e) {
        // A failed login, with a null user, leaves the screen open.
        if (user != null) {
            this.resetPasswordCallback.listener.activity.finish();
        }
	}

	private final ResetPasswordCallback resetPasswordCallback;

}
