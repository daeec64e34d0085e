/*
 * Save callback that holds the app. When the save finishes without an exception it reads the
 * current installation's id; on failure it does nothing.
 */
package cn.melnorio.yourfamily;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;

class InstallationSaveCallback extends SaveCallback {

    final cn.melnorio.yourfamily.SanpoApp app;

    InstallationSaveCallback(cn.melnorio.yourfamily.SanpoApp app) {
        this.app = app;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            AVInstallation.getCurrentInstallation()
                    .getInstallationId();
        }
    }

}
