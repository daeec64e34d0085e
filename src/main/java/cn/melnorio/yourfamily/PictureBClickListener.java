package cn.melnorio.yourfamily;

import android.app.Activity;

/**
 * Opens the image picker for picture B.
 */
class PictureBClickListener extends PictureAClickListener {

    PictureBClickListener(Activity activity) {
        super(activity, 2);
    }
}
