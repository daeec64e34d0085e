package cn.melnorio.yourfamily;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

/**
 * Shared by the picture uploads of one submission; notes whether any of them failed.
 */
class PictureUploadCallback extends SaveCallback {

    volatile boolean failed = false;

    @Override
    public void done(AVException e) {
        if (e != null) {
            failed = true;
        }
    }

}
