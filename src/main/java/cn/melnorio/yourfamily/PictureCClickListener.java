package cn.melnorio.yourfamily;

import android.app.Activity;

/**
 * Opens the image picker for picture C.
 */
class PictureCClickListener extends PictureAClickListener {

    PictureCClickListener(Activity activity) {
        super(activity, 3);
    }
}
