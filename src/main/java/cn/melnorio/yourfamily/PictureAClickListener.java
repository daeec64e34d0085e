package cn.melnorio.yourfamily;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the image picker for picture A; the picked image comes back to the publish screen's
 * onActivityResult under the request code of its slot.
 */
class PictureAClickListener implements View.OnClickListener {

    final Activity activity;
    private final int requestCode;

    PictureAClickListener(Activity activity) {
        this(activity, 1);
    }

    PictureAClickListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }
}
