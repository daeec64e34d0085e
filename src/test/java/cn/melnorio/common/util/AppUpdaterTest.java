/*
 * Exercises AppUpdater through the settings screen. VendorServer serves an update descriptor and
 * an apk of 20000 zero bytes, and the package manager shadow is given this app's signature and,
 * per test, what the downloaded archive parses as. A verCode above the installed one (2 or 3 here)
 * opens a notice dialog; its positive button downloads the apk behind a progress dialog and starts
 * the installer. A verCode of 1 gives a no-update toast, and a missing apk gives a failure toast.
 * Results arrive asynchronously, so each test waits with VendorServer.await for a dialog, toast or
 * started activity before asserting.
 */
package cn.melnorio.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import cn.melnorio.appinfo.AppInfo;
import cn.melnorio.yourfamily.R;
import cn.melnorio.yourfamily.SetActivity;
import cn.melnorio.yourfamily.VendorServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the app update, from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    private static final String APK = "/yourfimaly/yourfimaly.apk";
    private static final Signature OURS = new Signature("0a0b0c");

    private SetActivity set;

    /**
     * Runs before each test. It starts the server, puts the apk in place and sets the installed
     * package's signatures to OURS, which the last test shows installApk compares against the
     * archive's.
     */
    @Before
    public void serveAndSign() throws Exception {
        VendorServer.start();
        VendorServer.put(APK, new byte[20000]);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo("cn.melnorio.yourfamily").signatures = new Signature[] {OURS};
        set = Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    /**
     * Only verCode varies between tests; the url always points at the APK path that setup served.
     */
    private void serveUpdate(int verCode) throws Exception {
        VendorServer.put("/yourfamily/update.json",
                "{\"url\":\"http://vendor.com.example" + APK + "\",\"verCode\":" + verCode + "}");
    }

    /** The device's package parser reads the downloaded apk as this package with these signatures. */
    private static void archive(String packageName, Signature signature) {
        // setPackageArchiveInfo keys on the exact path that AppUpdater downloads to,
        // filesDirectory plus yourfamily.apk.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] {signature};
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setPackageArchiveInfo(AppInfo.filesDirectory + "yourfamily.apk", info);
    }

    @Test
    public void newerVersionDownloadsWithProgressAndInstallsAMatchingApk() throws Exception {
        serveUpdate(2);
        archive("cn.melnorio.yourfamily", OURS);
        // rlViewLoan is the settings row that starts the update check.
        set.findViewById(R.id.rlViewLoan).performClick();
        VendorServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(set.getString(R.string.soft_update_title), shadowOf(notice).getTitle().toString());

        // Accepting the notice starts the download; the test then waits until an activity is
        // started, which is the install intent.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        VendorServer.await(() -> shadowOf(set).peekNextStartedActivity() != null);
        Intent install = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The stored file holds all 20000 bytes, and the progress dialog ended at 100 and was
        // dismissed.
        assertEquals(20000, new File(AppInfo.filesDirectory + "yourfamily.apk").length());
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(progress.isShowing());
        assertEquals(100, ((android.widget.ProgressBar) progress.findViewById(R.id.update_progress)).getProgress());
    }

    @Test
    public void aFailedDownloadClosesTheProgressAndSaysSo() throws Exception {
        serveUpdate(2);
        // With the apk gone from the server, the download fails after the notice is accepted.
        VendorServer.remove(APK);
        set.findViewById(R.id.rlViewLoan).performClick();
        VendorServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This is read right after the click, so it is the progress dialog and not the notice.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        VendorServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(set.getString(R.string.soft_update_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
    }

    @Test
    public void sameVersionSaysThereIsNoUpdate() throws Exception {
        serveUpdate(1);
        set.findViewById(R.id.rlViewLoan).performClick();
        VendorServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(set.getString(R.string.soft_update_no), ShadowToast.getTextOfLatestToast());
        // An equal version shows no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterClosesTheDialog() throws Exception {
        serveUpdate(3);
        set.findViewById(R.id.rlViewLoan).performClick();
        VendorServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
    }

    @Test
    public void onlyTheSamePackageWithTheSameSignatureIsInstalled() throws Exception {
        // installApk is called directly on an existing, possibly empty file; only the archive info
        // set by archive decides the outcome.
        File apk = new File(AppInfo.filesDirectory + "yourfamily.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.isFile() || apk.createNewFile());
        AppUpdater updater = new AppUpdater(set);
        // Each row gives the archive's package, the archive's signature and whether the installer
        // should start. A foreign signature and a foreign package are both refused.
        Object[][] archives = {
                {"cn.melnorio.yourfamily", new Signature("0d0e0f"), false},
                {"cn.other.app", OURS, false},
                {"cn.melnorio.yourfamily", OURS, true},
        };
        for (Object[] a : archives) {
            archive((String) a[0], (Signature) a[1]);
            updater.installApk(apk);
            // getNextStartedActivity also removes the intent it returns, so each row sees only its
            // own start.
            assertEquals(a[0] + " " + a[1], a[2], shadowOf(set).getNextStartedActivity() != null);
        }
    }
}
