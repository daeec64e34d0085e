/*
 * Tests the splash check. The app fetches splash.json, and when its ver is newer than the stored
 * splash_version and its showDate is not past, it downloads the zip, unpacks it into the images
 * directory and copies the config into shared preferences. Before each test, the check that the
 * application's own start made is awaited, then logs and requests are cleared, so each test sees
 * only its own. After each test, version 0 is served and the zip is removed, so a later check
 * finds nothing newer.
 */
package cn.melnorio.yourfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import cn.melnorio.appinfo.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 16: the splash update that the app checks for when it starts. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The same path is put into the served config's zip URL and served with put, so requested(ZIP)
     * tells whether the download happened.
     */
    private static final String ZIP = "/yourfamily/splash.zip";
    private SanpoApp app;

    @Before
    public void waitForTheStartsOwnCheck() throws Exception {
        VendorServer.start();
        app = (SanpoApp) RuntimeEnvironment.getApplication();
        // Creating the application already started a check; waiting for its end keeps that check's
        // log line and requests out of the test's own.
        VendorServer.await(() -> VendorServer.logged(SanpoApp.TAG, "MESSAGE_HTTP_END"));
        ShadowLog.clear();
        VendorServer.forgetRequests();
    }

    @After
    public void serveNothingNewer() throws Exception {
        VendorServer.put("/yourfamily/splash.json", "{\"ver\":0,\"showDate\":\"\",\"zip\":\"\"}");
        VendorServer.remove(ZIP);
    }

    /**
     * Builds the splash zip in memory: a splash.json holding config, plus a three-byte a.png,
     * which the unpacking should place in the images directory.
     */
    private static byte[] zip(String config) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("splash.json"));
            zip.write(config.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("a.png"));
            zip.write(new byte[] {1, 2, 3});
        }
        return bytes.toByteArray();
    }

    /** Serves a splash.json and its zip, then checks as the app's start does. */
    private void check(int ver, String showDate) throws Exception {
        VendorServer.put("/yourfamily/splash.json", "{\"ver\":" + ver + ",\"showDate\":\"" + showDate
                + "\",\"zip\":\"http://splash.example" + ZIP + "\"}");
        VendorServer.put(ZIP, zip("{\"ver\":" + ver + ",\"def\":{\"name\":\"d.png\",\"wait\":5},"
                + "\"ad\":{\"name\":\"a.png,b.png\",\"date\":161231,\"btn\":\"go\"}}"));
        // Passes the stored version, as the start does, so the check compares the served ver
        // against it.
        app.checkSplash(app.sharedPrefs.getInt("splash_version", 0));
        VendorServer.await(() -> VendorServer.logged(SanpoApp.TAG, "MESSAGE_HTTP_END"));
    }

    /**
     * Today shifted by offset days, in yyMMdd and the default time zone; for example, offset -1
     * gives yesterday, a showDate that is already past.
     */
    private static String day(int offset) {
        return new SimpleDateFormat("yyMMdd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    @Test
    public void newerSplashIsDownloadedUnzippedAndStored() throws Exception {
        check(2, "");
        // check() waits only for the log line, so the stored version is awaited before the other
        // fields are read.
        VendorServer.await(() -> app.sharedPrefs.getInt("splash_version", 0) == 2);
        SharedPreferences prefs = app.sharedPrefs;
        assertEquals("d.png", prefs.getString("splash_image_default", null));
        assertEquals(5, prefs.getInt("splash_wait", 0));
        assertTrue(prefs.getBoolean("splash_image_show", false));
        assertEquals("a.png,b.png", prefs.getString("splash_image", null));
        // Two, counted from the comma-separated names "a.png,b.png".
        assertEquals(2, prefs.getInt("splash_image_amount", 0));
        assertEquals(161231, prefs.getInt("splash_image_date", 0));
        assertEquals("go", prefs.getString("splash_button_btn", null));
        assertTrue(new File(AppInfo.imagesDirectory + "a.png").isFile());
        // The downloaded zip is deleted once it has been unpacked.
        assertFalse(new File(AppInfo.imagesDirectory + "splashup.zip").exists());
    }

    @Test
    public void onlyANewerVersionNotPastItsShowDateIsFetched() throws Exception {
        // Served 2 over stored 0 showing today is fetched. With yesterday it is past, so it is not
        // fetched. Equal versions are not fetched, and neither is an older served 1, even with
        // tomorrow's date.
        Object[][] cases = {
                // served version, stored version, showDate, fetched
                {2, 0, day(0), true},
                {2, 0, day(-1), false},
                {2, 2, "", false},
                {1, 2, day(1), false},
        };
        for (Object[] c : cases) {
            app.sharedPrefs.edit().putInt("splash_version", (Integer) c[1]).commit();
            ShadowLog.clear();
            VendorServer.forgetRequests();
            check((Integer) c[0], (String) c[2]);
            // A download that must not happen has nothing to await, so a short pause gives a wrong
            // fetch time to show up in the request log.
            Thread.sleep(300);
            // The message names the failing case by its served version, stored version and date.
            assertEquals(c[0] + " " + c[1] + " " + c[2], c[3], VendorServer.requested(ZIP));
        }
    }

    @Test
    public void aFailedDownloadLeavesAFileAlreadyThereWhole() throws Exception {
        File zip = new File(AppInfo.imagesDirectory + "splashup.zip");
        // A three-byte file stands in the download's place; gone.zip is not served, so the request
        // gets a 404.
        Files.write(zip.toPath(), new byte[] {1, 2, 3});
        VendorServer.put("/yourfamily/splash.json",
                "{\"ver\":2,\"showDate\":\"\",\"zip\":\"http://splash.example/yourfamily/gone.zip\"}");
        app.checkSplash(0);
        VendorServer.await(() -> VendorServer.logged(SanpoApp.TAG, "MESSAGE_HTTP_END"));
        assertTrue(VendorServer.requested("/yourfamily/gone.zip"));
        // Still three bytes, so the failed download neither truncated nor replaced the file.
        assertEquals(3, zip.length());
    }

    @Test
    public void configFieldsThatAreAbsentAreRemoved() throws Exception {
        // Old values are stored first so that their removal or replacement can be seen.
        app.sharedPrefs.edit().putString("splash_image_default", "old.png").putInt("splash_image_date", 1)
                .putString("splash_button_btn", "old").putInt("splash_wait", 9).commit();
        File zip = new File(AppInfo.imagesDirectory + "splashup.zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(zip("{\"ver\":3,\"def\":{\"name\":\"\"},\"ad\":{\"name\":\"a.png\"}}"));
        }
        // Drives SplashConfigHandler directly with a message that carries the zip's path under
        // result, with no network involved.
        Message message = Message.obtain();
        message.what = 27;
        Bundle data = new Bundle();
        data.putString("result", zip.getPath());
        message.setData(data);
        new SplashConfigHandler(app).handleMessage(message);

        SharedPreferences prefs = app.sharedPrefs;
        // Traced from the config: ver 3 is stored, and the empty def name removes the default
        // image. The absent wait gives 3, not the old 9. The single ad name counts 1. The absent
        // date and btn are removed, and the zip is deleted.
        assertEquals(3, prefs.getInt("splash_version", 0));
        assertFalse(prefs.contains("splash_image_default"));
        assertEquals(3, prefs.getInt("splash_wait", 0));
        assertEquals(1, prefs.getInt("splash_image_amount", 0));
        assertFalse(prefs.contains("splash_image_date"));
        assertFalse(prefs.contains("splash_button_btn"));
        assertFalse(zip.exists());
    }
}
