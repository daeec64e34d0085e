/*
 * Gives the volunteer list page script a call action and a next-page request, which advances the
 * activity's shared skip offset by LIMIT before loading.
 */
package cn.melnorio.yourfamily;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

final class VolunteerJsBridge {

    final VolunteerActivity activity;

    VolunteerJsBridge(VolunteerActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void callPhone(String phone) {
        // ACTION_CALL dials without the dialer screen and needs the call-phone permission.
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(call);
    }

    @JavascriptInterface
    public void nextPage() {
        activity.skip = activity.skip + VolunteerActivity.LIMIT;
        activity.loadDataImp(VolunteerActivity.LIMIT);
    }
}
