/*
 * Closes the find-publish screen without saving anything, returning RESULT_OK with a REFRESH extra
 * of false, where a successful save returns true instead.
 */
package cn.melnorio.yourfamily;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FindPublishCancelListener implements View.OnClickListener {
    final FindPublishActivity activity;

    FindPublishCancelListener(FindPublishActivity findPublishActivity) {
        this.activity = findPublishActivity;
    }

    @Override
    public void onClick(View view) {
        Intent it = new Intent();
        it.putExtra("REFRESH", false);
        activity.setResult(Activity.RESULT_OK, it);
        activity.finish();
    }
}
