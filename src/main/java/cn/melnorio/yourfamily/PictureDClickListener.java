package cn.melnorio.yourfamily;

import android.app.Activity;

/**
 * Opens the image picker for picture D.
 */
class PictureDClickListener extends PictureAClickListener {

    PictureDClickListener(Activity activity) {
        super(activity, 4);
    }
}
