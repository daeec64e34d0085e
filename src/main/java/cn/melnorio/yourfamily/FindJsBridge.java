/*
 * Gives the script in FindActivity's WebView three actions: dialling a phone number, asking for
 * the next page of records, and sending a share intent. nextPage moves the activity's shared skip
 * offset forward before loading, so the list callback reports the new offset to the page.
 */
package cn.melnorio.yourfamily;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.util.ArrayList;

final class FindJsBridge {

    final FindActivity activity;

    FindJsBridge(FindActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void callPhone(String phone) {
        // ACTION_CALL dials at once without showing the dialer, and it needs the call-phone
        // permission.
        Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(it);
    }

    @JavascriptInterface
    public void nextPage() {
        // skip grows by LIMIT before the load, from 0 to LIMIT on the first call, so the next
        // query starts after the records already shown.
        activity.skip = activity.skip + FindActivity.LIMIT;
        activity.loadDataImp(FindActivity.LIMIT);
    }

    @JavascriptInterface
    public void share(String phone) {
        Toast.makeText(activity.getApplicationContext(), phone, Toast.LENGTH_SHORT).show();

        // An explicit ComponentName sends this intent to one fixed component of another app
        // instead of letting the user pick a target.
        Intent share = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        share.setComponent(comp);
        share.setAction("android.intent.action.SEND_MULTIPLE");
        share.setType("image/*");
        share.putExtra("Kdescription", "");
        ArrayList<Uri> uris = new ArrayList<>();
        Uri u = Uri.parse("");
        uris.add(u);
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        activity.startActivity(share);
    }
}
