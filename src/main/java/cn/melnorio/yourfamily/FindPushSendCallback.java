/*
 * Receives the result of the new-record push sent by FindPublishSaveCallback; done ignores both
 * success and error, so a failed push goes unreported.
 */
package cn.melnorio.yourfamily;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SendCallback;

class FindPushSendCallback extends SendCallback {

        final FindPublishSaveCallback saveCallback;

        FindPushSendCallback(FindPublishSaveCallback findPublishSaveCallback) {
            this.saveCallback = findPublishSaveCallback;
        }
        @Override
        public void done(AVException e) {

        }
}
