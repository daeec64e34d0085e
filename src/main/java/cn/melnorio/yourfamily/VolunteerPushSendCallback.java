/*
 * Completion handler for the push sent after a volunteer record is saved; it takes no action on
 * the outcome.
 */
package cn.melnorio.yourfamily;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SendCallback;

class VolunteerPushSendCallback extends SendCallback {

    final VolunteerSaveCallback saveCallback;

    VolunteerPushSendCallback(VolunteerSaveCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    @Override
    public void done(AVException avException) {
        // do nothing
    }
}
