/*
 * Follows the app as Android starts it. The application's creation subscribes the installation to
 * channels, gives it an objectId and creates the files directory. The package manager's launch
 * intent yields the splash activity. After three seconds of main-looper time, the splash starts
 * MainActivity and finishes. MainActivity shows three tabs, with FIND current. The splash check
 * the start made must end with no error logs.
 */
package cn.melnorio.yourfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.avos.avoscloud.AVInstallation;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import cn.melnorio.appinfo.AppInfo;

/**
 * The app as Android starts it: the manifest's application, then its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void vendorServer() throws Exception {
        // Version 0 is served so the start's splash check finds nothing newer and downloads
        // nothing.
        VendorServer.start();
        VendorServer.forgetRequests();
        VendorServer.put("/yourfamily/splash.json", "{\"ver\":0,\"showDate\":\"\",\"zip\":\"\"}");
    }

    @Test
    public void launcherSplashOpensMainTabsAfterThreeSeconds() throws Exception {
        SanpoApp app = (SanpoApp) RuntimeEnvironment.getApplication();
        // The application's start must have subscribed this installation to both the find and
        // volunteer channels and saved it.
        List<?> channels = (List<?>) AVInstallation.getCurrentInstallation().get("channels");
        assertTrue(channels.contains("find") && channels.contains("volunteer"));
        assertNotNull(AVInstallation.getCurrentInstallation().getObjectId());
        assertTrue(new java.io.File(AppInfo.filesDirectory).isDirectory());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is taken from the manifest rather than named, so changing the manifest's
        // launcher activity changes what this test runs.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(splash instanceof SplashTActivity);

        // At 2900 ms nothing has started yet; the next 100 ms reaches the 3000 ms delay, and
        // MainActivity is started.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(3, main.getTabHost().getTabWidget().getTabCount());
        assertEquals(0, main.getTabHost().getCurrentTab());
        assertTrue(main.getLocalActivityManager().getActivity("FIND") instanceof FindActivity);

        // The start also asked for the splash settings, which were not newer.
        VendorServer.await(() -> VendorServer.logged(SanpoApp.TAG, "MESSAGE_HTTP_END"));
        assertTrue(VendorServer.requested("/yourfamily/splash.json"));
        // Every log line of the run, the splash check's included, must be below ERROR.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.tag + ": " + item.msg, item.type < Log.ERROR);
        }
    }
}
