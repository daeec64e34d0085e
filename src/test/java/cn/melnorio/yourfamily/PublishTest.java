/*
 * Robolectric tests for publishing find and volunteer records and for listing one's own publishes.
 * Most tests sign a user in, start the list activity, open the publish form it starts for result,
 * fill it, submit, and then feed the form's result back to the list. What the list sends to its
 * page is read through the Pages helpers. Image picks are played by feeding PNG bytes to the
 * shadow content resolver. Pushes are checked in the AVPush log tag, and tips are checked as the
 * text of the latest toast. Two tests replace the geocoder and the media store with shadows.
 */
package cn.melnorio.yourfamily;

import static cn.melnorio.yourfamily.Pages.list;
import static cn.melnorio.yourfamily.Pages.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;

import cn.melnorio.appinfo.AppInfo;
import cn.melnorio.yourfamily.db.DatabaseHelper;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.TestCloud;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5, 8 and 15: publishing find and volunteer records, and my publishes. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Before
    public void emptyCloud() {
        // Runs before every test, so each test starts from the same cloud state whatever order the
        // tests run in.
        TestCloud.reset();
    }

    private static void pickImage(Activity form, int slot, int requestCode) throws Exception {
        // The default pick is a blank 64 by 48 ARGB bitmap.
        pickImage(form, slot, requestCode, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
    }

    /** Taps a picture slot and plays the image picker's answer. */
    private static void pickImage(Activity form, int slot, int requestCode, Bitmap picked) throws Exception {
        // The form is expected to answer the tap with an ACTION_PICK request that carries the
        // given request code, as the two asserts below check.
        form.findViewById(slot).performClick();
        IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(requestCode, request.requestCode);
        // The Uri ends with the request code, so slots picked in one test get distinct Uris, e.g.
        // slot A with code 1 gives .../media/1 and slot C with code 3 gives .../media/3.
        Uri image = Uri.parse("content://media/external/images/media/" + requestCode);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The shadow resolver hands out these bytes when the form opens the Uri.
        shadowOf(form.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the Uri as data, as if the picker activity had returned.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(image));
    }

    /**
     * Address and feature are fixed; the lose time is left to the caller, who sets it through the
     * picker or directly.
     */
    private static void fillFindForm(FindPublishActivity form, String name, String nowAge, String loseAge) {
        form.etName.setText(name);
        form.edNowage.setText(nowAge);
        form.edLoseage.setText(loseAge);
        form.edLoseaddr.setText("北京");
        form.edFeature.setText("左耳有痣");
    }

    private static void assertPushed(String alert) {
        // A push shows up in the AVPush log as "to <installation id>: <alert>". Only an exact
        // match of the whole message passes, so the push must go to this device's installation
        // with this alert.
        String to = "to " + AVInstallation.getCurrentInstallation().getInstallationId() + ": " + alert;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AVPush")) {
            if (item.msg.equals(to)) {
                return;
            }
        }
        throw new AssertionError("no push " + to);
    }

    @Test
    public void findPublishNeedsLoginThenSavesKeepsACopyPushesAndRefreshes() throws Exception {
        FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
        // With no user signed in, the forward button sends to LoginActivity and closes the list.
        find.findViewById(R.id.linearLayout_forward).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
        assertTrue(find.isFinishing());

        TestCloud.signIn("13800000001", "secret1", "tester");
        // The list is built again after sign-in so that it starts with the user in place.
        find = Robolectric.buildActivity(FindActivity.class).setup().get();
        Pages.finish(find);
        find.findViewById(R.id.linearLayout_forward).performClick();
        IntentForResult request = shadowOf(find).getNextStartedActivityForResult();
        // Request code 2 is how the list tells the publish form's result apart.
        assertEquals(2, request.requestCode);
        FindPublishActivity form = Robolectric.buildActivity(FindPublishActivity.class, request.intent).setup().get();
        fillFindForm(form, "", "30", "5");
        // DatePickerDialog months count from zero, so month 2 is March and the field reads
        // 2015-03-07.
        assertEquals("2015-03-07", Pages.pickDate(form.edLosetime, 2015, 2, 7));
        ((RadioButton) form.findViewById(R.id.rbFemale)).setChecked(true);
        form.findViewById(R.id.button_volunteer2).performClick();
        // The empty name stops the submit with its tip and no save.
        assertEquals(form.getString(R.string.tip_fpname_empty), ShadowToast.getTextOfLatestToast());

        form.etName.setText("张三");
        pickImage(form, R.id.ivPictureA, 1);
        // Slots A and C are filled and B is left empty, which shows up below as an empty
        // pictureBR.
        pickImage(form, R.id.ivPictureC, 3);
        // The picked image is stored as a file under AppInfo.imagesDirectory, named by pictureA.
        assertTrue(new File(AppInfo.imagesDirectory + form.pictureA).isFile());
        form.findViewById(R.id.button_volunteer2).performClick();
        assertEquals(form.getString(R.string.tip_all_success), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertPushed("有新的寻人信息发布，请求您的帮助，谢谢！");

        // Hands the form's result code and intent to the list, as the framework would when the
        // form finishes.
        shadowOf(find).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        String page = Pages.last(find);
        assertEquals(list("张三"), values(page, "name"));
        assertEquals(list("女"), values(page, "gender"));
        assertEquals(list("2015-03-07"), values(page, "loseTime"));
        assertEquals(list("13800000001"), values(page, "mobile"));
        String url = Uri.fromFile(new File(AppInfo.imagesDirectory + form.pictureA)).toString();
        // The page script escapes each slash as \/, so the expected file Uri is escaped the same
        // way.
        assertEquals(list(url.replace("/", "\\/")), values(page, "pictureAR"));
        assertEquals(list(""), values(page, "pictureBR"));

        // The local copy, read back as the read-only form reads it.
        Intent open = new Intent().putExtra("id", values(page, "id").get(0));
        FindPublishActivity copy = Robolectric.buildActivity(FindPublishActivity.class, open).setup().get();
        assertEquals("张三", copy.etName.getText().toString());
        assertTrue(((RadioButton) copy.findViewById(R.id.rbFemale)).isChecked());
        assertEquals("30", copy.edNowage.getText().toString());
        assertEquals("2015-03-07", copy.edLosetime.getText().toString());
        assertEquals("5", copy.edLoseage.getText().toString());
        assertEquals("北京", copy.edLoseaddr.getText().toString());
        assertEquals("左耳有痣", copy.edFeature.getText().toString());
        // The read-only form hides its submit button.
        assertEquals(View.GONE, copy.findViewById(R.id.button_volunteer2).getVisibility());
    }

    @Test
    public void findCancelReturnsWithoutRefresh() {
        TestCloud.signIn("13800000001", "secret1", "tester");
        FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
        Pages.finish(find);
        find.findViewById(R.id.linearLayout_forward).performClick();
        IntentForResult request = shadowOf(find).getNextStartedActivityForResult();
        FindPublishActivity form = Robolectric.buildActivity(FindPublishActivity.class, request.intent).setup().get();
        String before = Pages.last(find);
        form.findViewById(R.id.linearLayout_backward).performClick();
        assertTrue(form.isFinishing());
        // The default is true, so this fails if the REFRESH extra is missing as well as when it is
        // true.
        assertFalse(shadowOf(form).getResultIntent().getBooleanExtra("REFRESH", true));
        shadowOf(find).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // An unchanged last loaded URL shows the list did not reload its page.
        assertEquals(before, Pages.last(find));
    }

    /** The device's geocoder service knows one address. */
    @Implements(Geocoder.class)
    public static class KnownAddress {

        /**
         * Set by the test before the form is built; the shadow returns it for any coordinates.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Always a one-element list, whatever maxResults asks for.
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = KnownAddress.class)
    public void volunteerPublishStartsTodayTakesTheLocatedAddressAndSaves() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        // With GPS on and a fix simulated, the form gets coordinates, and KnownAddress turns them
        // into the address set below.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "北京市东城区");
        KnownAddress.address = address;

        TestCloud.signIn("13900000001", "secret1", "helper");
        VolunteerActivity volunteer = Robolectric.buildActivity(VolunteerActivity.class).setup().get();
        Pages.finish(volunteer);
        volunteer.findViewById(R.id.linearLayout_forward).performClick();
        IntentForResult request = shadowOf(volunteer).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        VolunteerPublishActivity form = Robolectric.buildActivity(VolunteerPublishActivity.class, request.intent).setup().get();
        // A new volunteer form starts with today's date in yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), form.etTime.getText().toString());
        assertEquals("北京市东城区", form.etAddr.getText().toString());

        ((RadioButton) form.findViewById(R.id.rbMale)).setChecked(true);
        form.etAgeMin.setText("20");
        form.etAgeMax.setText("30");
        // Month 4 counts from zero, so it is May and the field reads 2016-05-04.
        assertEquals("2016-05-04", Pages.pickDate(form.etTime, 2016, 4, 4));
        form.edFeature.setText("穿红衣服");
        pickImage(form, R.id.ivPictureA, 1);
        form.findViewById(R.id.button_volunteer1).performClick();
        assertEquals(form.getString(R.string.tip_all_success), ShadowToast.getTextOfLatestToast());
        // Here the result asks the list to refresh, unlike the cancel case.
        assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("REFRESH", false));
        assertPushed("志愿者有新的发现，请您留意，希望对您有帮助！");

        shadowOf(volunteer).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        String page = Pages.last(volunteer);
        assertEquals(list("北京市东城区"), values(page, "addr"));
        assertEquals(list("2016-05-04"), values(page, "fTime"));

        Intent open = new Intent().putExtra("id", values(page, "id").get(0));
        VolunteerPublishActivity copy = Robolectric.buildActivity(VolunteerPublishActivity.class, open).setup().get();
        assertTrue(((RadioButton) copy.findViewById(R.id.rbMale)).isChecked());
        assertEquals("20", copy.etAgeMin.getText().toString());
        assertEquals("30", copy.etAgeMax.getText().toString());
        assertEquals("2016-05-04", copy.etTime.getText().toString());
        assertEquals("穿红衣服", copy.edFeature.getText().toString());
        assertEquals(View.GONE, copy.findViewById(R.id.button_volunteer1).getVisibility());
    }

    @Test
    public void myPublishesListTheLocalCopyAndOpenOneReadOnly() {
        TestCloud.signIn("13800000001", "secret1", "tester");
        DatabaseHelper database = new DatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication());
        try {
            // open declares java.sql.SQLException, which the test turns into a failure.
            database.open();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
        // The records go straight into the local database, without the form or the cloud. The
        // ninth value is read back below as pictureA.
        database.insertFP(new String[] {"id2", "李四", "男", "12", "2016-01-01", "3", "上海", "高个", "/p/a.jpg", "", "", ""});
        database.insertFP(new String[] {"id1", "张三", "女", "30", "2015-03-07", "5", "北京", "左耳有痣", "/p/b.jpg", "", "", ""});
        database.close();

        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.rlMyPublish).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        MyPublishActivity mine = Robolectric.buildActivity(MyPublishActivity.class, next).setup().get();
        // Before the page reports it has loaded, the activity has only loaded the asset list page.
        assertEquals("file:///android_asset/html/myPublishList.html", Pages.last(mine));
        String page = Pages.finish(mine);
        // 张三 comes first although it was inserted second, so the list order is not insertion
        // order.
        assertEquals(list("张三", "李四"), values(page, "name"));
        assertEquals(list("/p/b.jpg", "/p/a.jpg"), values(page, "pictureA"));
        // No volunteer records were inserted, so the volunteer array is empty and closes the
        // loadData call.
        assertTrue(page.endsWith("],volunteer:[]})"));

        // The page reaches the activity through the bridge registered as "myPublish". The test
        // calls it directly, as a tap on the page would.
        MyPublishJsBridge bridge = (MyPublishJsBridge) shadowOf(Pages.webView(mine)).getJavascriptInterface("myPublish");
        bridge.openActivity("id1");
        Intent open = shadowOf(mine).getNextStartedActivity();
        FindPublishActivity shown = Robolectric.buildActivity(FindPublishActivity.class, open).setup().get();
        assertEquals("张三", shown.etName.getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.button_volunteer2).getVisibility());
    }

    /** The device's media store decodes the picked image from its stream. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {

        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Decodes the bytes that pickImage registered, so the form receives the real picked
            // pixels.
            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        }
    }

    @Test
    @Config(shadows = DecodingMediaStore.class)
    public void aDetailedLargePhotoIsKeptAndAPictureGoneBeforeSubmitEndsItWithATip() throws Exception {
        TestCloud.signIn("13800000001", "secret1", "tester");
        FindPublishActivity find = Robolectric.buildActivity(FindPublishActivity.class).setup().get();
        fillFindForm(find, "张三", "30", "5");
        find.edLosetime.setText("2015-03-07");
        // 1600 × 1600 = 2,560,000 pixels of seeded random noise. Such noise barely compresses, so
        // the photo is large, and seed 1 makes it the same on every run.
        int[] pixels = new int[1600 * 1600];
        java.util.Random random = new java.util.Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // OR-ing in 0xff000000 sets alpha to 255, so every pixel is opaque.
            pixels[i] = random.nextInt() | 0xff000000;
        }
        pickImage(find, R.id.ivPictureA, 1, Bitmap.createBitmap(pixels, 1600, 1600, Bitmap.Config.ARGB_8888));
        File photo = new File(AppInfo.imagesDirectory + find.pictureA);
        assertTrue(photo.isFile());
        // Removing the stored photo before submit makes the submit fail with tip_all_failure, and
        // the form stays open.
        assertTrue(photo.delete());
        find.findViewById(R.id.button_volunteer2).performClick();
        assertTip(find, "tip_all_failure");

        VolunteerPublishActivity volunteer = Robolectric.buildActivity(VolunteerPublishActivity.class).setup().get();
        volunteer.etAgeMin.setText("20");
        volunteer.etAgeMax.setText("30");
        pickImage(volunteer, R.id.ivPictureA, 1);
        // The same holds for the volunteer form, here with the small default picture.
        assertTrue(new File(AppInfo.imagesDirectory + volunteer.pictureA).delete());
        volunteer.findViewById(R.id.button_volunteer1).performClick();
        assertTip(volunteer, "tip_all_failure");
    }

    @Test
    public void formChecksRunInTheirOrder() throws Exception {
        TestCloud.signIn("13800000001", "secret1", "tester");
        FindPublishActivity find = Robolectric.buildActivity(FindPublishActivity.class).setup().get();
        // Each row fills in one more field than the row before, so each check is reached only
        // after the earlier ones pass. Row 7 has now age 3 below lose age 5. Row 8 has a date not
        // in yyyy-MM-dd form. The last row is valid but has no picture.
        String[][] findSteps = {
                // name, nowAge, loseTime, loseAge, loseAddr, feature, expected tip
                {"", "", "", "", "", "", "tip_fpname_empty"},
                {"张三", "", "", "", "", "", "tip_fpnowager_empty"},
                {"张三", "30", "", "", "", "", "tip_fplosetime_empty"},
                {"张三", "30", "2015-03-07", "", "", "", "tip_fploseage_empty"},
                {"张三", "30", "2015-03-07", "5", "", "", "tip_fploseaddr_empty"},
                {"张三", "30", "2015-03-07", "5", "北京", "", "tip_fpfeature_empty"},
                {"张三", "3", "2015-03-07", "5", "北京", "痣", "tip_fpage_compare"},
                {"张三", "30", "2015年3月7日", "5", "北京", "痣", "tip_all_cdate"},
                {"张三", "30", "2015-03-07", "5", "北京", "痣", "tip_all_uploadfile"},
        };
        // The same form is reused, so every field is set again in each step.
        for (String[] step : findSteps) {
            find.etName.setText(step[0]);
            find.edNowage.setText(step[1]);
            find.edLosetime.setText(step[2]);
            find.edLoseage.setText(step[3]);
            find.edLoseaddr.setText(step[4]);
            find.edFeature.setText(step[5]);
            find.findViewById(R.id.button_volunteer2).performClick();
            assertTip(find, step[6]);
        }

        VolunteerPublishActivity volunteer = Robolectric.buildActivity(VolunteerPublishActivity.class).setup().get();
        // Either age empty gives tip_v_empty; min 30 above max 20 gives tip_v_compare; 5/4/2016 is
        // not yyyy-MM-dd; the last row lacks only a picture.
        String[][] volunteerSteps = {
                // ageMin, ageMax, time, expected tip
                {"", "", "2016-05-04", "tip_v_empty"},
                {"20", "", "2016-05-04", "tip_v_empty"},
                {"30", "20", "2016-05-04", "tip_v_compare"},
                {"20", "30", "5/4/2016", "tip_all_cdate"},
                {"20", "30", "2016-05-04", "tip_all_uploadfile"},
        };
        for (String[] step : volunteerSteps) {
            volunteer.etAgeMin.setText(step[0]);
            volunteer.etAgeMax.setText(step[1]);
            volunteer.etTime.setText(step[2]);
            volunteer.findViewById(R.id.button_volunteer1).performClick();
            assertTip(volunteer, step[3]);
        }
    }

    private static void assertTip(Activity form, String tip) {
        // A tip means the submit was refused, so the form must still be open.
        assertFalse(tip, form.isFinishing());
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws, so a
        // misspelled tip name fails the test.
        int id = form.getResources().getIdentifier(tip, "string", form.getPackageName());
        assertEquals(form.getString(id), ShadowToast.getTextOfLatestToast());
    }
}
