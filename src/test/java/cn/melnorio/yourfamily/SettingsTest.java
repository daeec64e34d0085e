/*
 * Robolectric tests of the settings screen and the about page. The settings test builds
 * SetActivity, clicks each item and reads the class of the activity that the click started. It
 * does this first signed out, then again with a user signed in. The about test checks which page
 * the WebView loads, how a link is handled and that the back area finishes the activity. Each test
 * starts from an emptied cloud.
 */
package cn.melnorio.yourfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.avos.avoscloud.TestCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 12 and 14: the settings screen and the about page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void emptyCloud() {
        // The cloud keeps only this device's installation and nobody is signed in, so SetActivity
        // starts logged out.
        TestCloud.reset();
    }

    /**
     * Returns the class name of the activity this click started. getNextStartedActivity consumes
     * the intent, so each call sees only the intent from its own click. A click that starts
     * nothing makes the chained calls throw.
     */
    private static String opens(SetActivity set, int item) {
        set.findViewById(item).performClick();
        return shadowOf(set).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void itemsOpenTheirScreensAndMyPublishesNeedsLogin() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Signed out, the nickname field is empty, and My publishes leads to the login screen
        // rather than to the list.
        assertEquals("", ((TextView) set.findViewById(R.id.tvNickname)).getText().toString());
        assertEquals(LoginActivity.class.getName(), opens(set, R.id.rlMyPublish));
        assertEquals(RegisterActivity.class.getName(), opens(set, R.id.btnForgot));
        assertEquals(LoginActivity.class.getName(), opens(set, R.id.btnLogin));
        assertEquals(AboutActivity.class.getName(), opens(set, R.id.rlSet));

        // forgetRequests runs after start so that an earlier update.json request cannot satisfy
        // the await below.
        VendorServer.start();
        VendorServer.forgetRequests();
        set.findViewById(R.id.rlViewLoan).performClick();
        VendorServer.await(() -> VendorServer.requested("/yourfamily/update.json"));

        // A fresh SetActivity is built after signing in, so its setup sees the user "tester"; the
        // first one was set up while signed out.
        TestCloud.signIn("13800000001", "secret1", "tester");
        set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("tester", ((TextView) set.findViewById(R.id.tvNickname)).getText().toString());
        assertEquals(MyPublishActivity.class.getName(), opens(set, R.id.rlMyPublish));
    }

    @Test
    public void aboutPageKeepsItsLinksInsideAndTheBackAreaCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        WebView webView = about.findViewById(R.id.webView);
        assertEquals("file:///android_asset/html/about.html", shadowOf(webView).getLastLoadedUrl());
        String link = "file:///android_asset/html/help.html";
        // The client reports the URL as handled and loads it into the same WebView, so the help
        // page opens inside the about screen.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
        about.findViewById(R.id.linearLayout_backward).performClick();
        assertTrue(about.isFinishing());
    }
}
