/*
 * Tests the find and volunteer list screens, which load a page into a WebView and then push rows
 * to it as JavaScript calls. It also tests QueryActivity, the search screen shared by both lists,
 * which returns its filters to the list as an activity result. Pages saves rows into TestCloud and
 * reads back the last URL or script loaded into a screen's WebView, along with the values of one
 * field in it. Rows come ten at a time, newest first; the script ends with refresh:0 for the first
 * page and refresh:10 for the next. Filters live in the activity's qv_ fields, which loadDataImp
 * applies.
 */
package cn.melnorio.yourfamily;

import static cn.melnorio.yourfamily.Pages.list;
import static cn.melnorio.yourfamily.Pages.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.avos.avoscloud.TestCloud;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4, 6 and 7: the find and volunteer lists and their searches. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * A back key-down event, passed straight to onKeyDown.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Before
    public void emptyCloud() {
        TestCloud.reset();
    }

    /**
     * Rows are saved as n1 up to n<count>, so a newest-first list begins with the highest number.
     */
    private static void saveFinds(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            Pages.save("FindPublish", "name", "n" + i, "gender", "男", "nowAge", 30, "loseAge", 5,
                    "loseTime", "2015-03-07", "loseAddr", "a", "feature", "f", "mobilePhoneNumber", "13800000000");
        }
    }

    /**
     * SwipeRefreshLayout offers no getter for its listener, so reflection reads mListener to
     * trigger a pull-to-refresh by hand.
     */
    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) throws Exception {
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) field.get(layout);
    }

    /** Opens the search screen from a list's header, as the list does. */
    private static IntentForResult openSearch(Activity listActivity, String opt) {
        // In a list header, linearLayout_backward opens the search for a result with request code
        // 1 and an opt extra naming the list that asked, F or V.
        listActivity.findViewById(R.id.linearLayout_backward).performClick();
        IntentForResult request = shadowOf(listActivity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals(opt, request.intent.getStringExtra("opt"));
        return request;
    }

    /**
     * Hands the finished search screen's result code and intent back to the list, as the framework
     * would on return.
     */
    private static void answer(Activity listActivity, IntentForResult request, QueryActivity query) {
        assertTrue(query.isFinishing());
        shadowOf(listActivity).receiveResult(request.intent, shadowOf(query).getResultCode(),
                shadowOf(query).getResultIntent());
    }

    @Test
    public void findListPagesRefreshesCallsSharesAndHides() throws Exception {
        saveFinds(12);
        FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
        assertEquals("file:///android_asset/html/findList.html", Pages.last(find));
        String page = Pages.finish(find);
        // With 12 saved rows, the first page holds n12 down to n3 and the next page holds n2 and
        // n1.
        assertEquals(list("n12", "n11", "n10", "n9", "n8", "n7", "n6", "n5", "n4", "n3"), values(page, "name"));
        assertTrue(page.endsWith("],refresh:0})"));

        FindJsBridge bridge = (FindJsBridge) shadowOf(Pages.webView(find)).getJavascriptInterface("find");
        bridge.nextPage();
        assertEquals(list("n2", "n1"), values(Pages.last(find), "name"));
        assertTrue(Pages.last(find).endsWith("],refresh:10})"));

        // Refresh clears the name filter set just before it and reloads a full first page of ten
        // rows.
        find.qv_name = "n1";
        refreshListener(find.swipeLayout).onRefresh();
        assertEquals("", find.qv_name);
        assertEquals(10, values(Pages.finish(find), "name").size());

        // callPhone starts ACTION_CALL with a tel: URI. share shows its text as a toast and starts
        // an activity in another app's package.
        bridge.callPhone("13800000000");
        Intent call = shadowOf(find).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
        bridge.share("n1 a");
        assertEquals("n1 a", ShadowToast.getTextOfLatestToast());
        assertEquals("com.tencent.mm", shadowOf(find).getNextStartedActivity().getComponent().getPackageName());

        // Back hides the info panel with javascript:hideInfo() and shows the exit tip.
        find.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("javascript:hideInfo()", Pages.last(find));
        assertEquals("再按一次离开程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findSearchReloadsTheListFiltered() throws Exception {
        Pages.save("FindPublish", "name", "张三", "gender", "男", "nowAge", 30, "loseTime", "2015-06-01", "loseAddr", "上海");
        Pages.save("FindPublish", "name", "李四", "gender", "女", "nowAge", 30, "loseTime", "2015-06-01", "loseAddr", "上海");
        Pages.save("FindPublish", "name", "李五", "gender", "女", "nowAge", 30, "loseTime", "2017-06-01", "loseAddr", "上海");
        FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
        Pages.finish(find);
        // skip is set to 10 to show that a search restarts paging: the filtered page still ends
        // with refresh:0.
        find.skip = 10;

        IntentForResult request = openSearch(find, "F");
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class, request.intent).setup().get();
        ((RadioButton) query.findViewById(R.id.rbFemale)).setChecked(true);
        query.etAgeMin.setText("30");
        query.etAgeMax.setText("30");
        // pickDate goes through the date picker. Months are zero-based, so 0 is January and 11 is
        // December, which gives the yyyy-MM-dd texts asserted.
        assertEquals("2015-01-01", Pages.pickDate(query.etTime1, 2015, 0, 1));
        assertEquals("2015-12-31", Pages.pickDate(query.etTime2, 2015, 11, 31));
        query.etAddr.setText("上");
        query.etName.setText("李");
        // The filters are female, age 30 to 30, the 2015 range, an address containing 上 and a name
        // containing 李. Only 李四 is left, because 李五 falls outside the date range and 张三 is male.
        query.findViewById(R.id.button_forward1).performClick();
        answer(find, request, query);

        assertEquals(list("李四"), values(Pages.last(find), "name"));
        assertTrue(Pages.last(find).endsWith("],refresh:0})"));
    }

    @Test
    public void eachFindFilterNarrowsAsItsCodeSays() throws Exception {
        Pages.save("FindPublish", "name", "张三", "gender", "男", "nowAge", 10, "loseTime", "2015-01-01", "loseAddr", "北京朝阳");
        Pages.save("FindPublish", "name", "李四", "gender", "女", "nowAge", 20, "loseTime", "2016-01-01", "loseAddr", "上海");
        Pages.save("FindPublish", "name", "王五", "gender", "女", "nowAge", 30, "loseTime", "2017-01-01", "loseAddr", "北京海淀");
        FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
        Pages.finish(find);
        // Each row sets all seven filters directly and reloads, with an empty string meaning no
        // filter. The minimum age is inclusive: 20 keeps 李四, who is 20, and 21 drops her. A
        // one-day range matches that day, a partial address or name matches, and results stay
        // newest first.
        String[][] cases = {
                // gender, ageMin, ageMax, timeFrom, timeTo, addr, name, expected names
                {"女", "", "", "", "", "", "", "王五,李四"},
                {"", "20", "30", "", "", "", "", "王五,李四"},
                {"", "21", "", "", "", "", "", "王五"},
                {"", "", "", "2016-01-01", "2016-01-01", "", "", "李四"},
                {"", "", "", "", "", "北京", "", "王五,张三"},
                {"", "", "", "", "", "", "李", "李四"},
                {"", "", "", "2016/01/01", "2016-12-31", "", "", "李四,张三"},
        };
        // The last row gives a start date with slashes. That bound alone is dropped, so the end
        // bound still keeps 李四 and 张三 and the format tip is shown.
        for (String[] c : cases) {
            find.qv_gender = c[0];
            find.qv_ageMin = c[1];
            find.qv_ageMax = c[2];
            find.qv_timeFrom = c[3];
            find.qv_timeTo = c[4];
            find.qv_addr = c[5];
            find.qv_name = c[6];
            find.loadDataImp(10);
            // The message joins the row's values, so a failing case names itself.
            assertEquals(String.join("|", c), list(c[7].split(",")), values(Pages.last(find), "name"));
        }
        // The bad date dropped only its own bound, with a tip.
        assertEquals(find.getString(R.string.tip_all_cdate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void volunteerListPagesCallsAndHides() throws Exception {
        for (int i = 1; i <= 11; i++) {
            // ageMin carries the row number, so list order can be read from it.
            Pages.save("VolunteerPublish", "gender", "男", "ageMin", i, "ageMax", 50, "fTime", "2015-03-07",
                    "addr", "a", "feature", "f", "mobilePhoneNumber", "13900000000");
        }
        VolunteerActivity volunteer = Robolectric.buildActivity(VolunteerActivity.class).setup().get();
        assertEquals("file:///android_asset/html/volunteerList.html", Pages.last(volunteer));
        String page = Pages.finish(volunteer);
        // With 11 rows, the first page runs from 11 down to 2, and the next page holds only 1 and
        // ends with refresh:10.
        assertEquals(list("11", "10", "9", "8", "7", "6", "5", "4", "3", "2"), values(page, "ageMin"));
        assertTrue(page.endsWith("],refresh:0})"));

        VolunteerJsBridge bridge = (VolunteerJsBridge) shadowOf(Pages.webView(volunteer)).getJavascriptInterface("volunteer");
        bridge.nextPage();
        assertEquals(list("1"), values(Pages.last(volunteer), "ageMin"));
        assertTrue(Pages.last(volunteer).endsWith("],refresh:10})"));

        // Every row is male, so getting ten rows after refresh shows that refresh cleared the
        // gender filter.
        volunteer.qv_gender = "女";
        refreshListener(volunteer.swipeLayout).onRefresh();
        assertEquals(10, values(Pages.finish(volunteer), "ageMin").size());

        bridge.callPhone("13900000000");
        assertEquals("tel:13900000000", shadowOf(volunteer).getNextStartedActivity().getDataString());
        // On the volunteer list, onKeyDown also reports the back key as handled.
        assertTrue(volunteer.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals("javascript:hideInfo()", Pages.last(volunteer));
    }

    @Test
    public void backWhileAListPageIsStillLoadingShowsTheTip() {
        // Back pressed before the first page has loaded still hides the info and shows the exit
        // tip, on both lists.
        for (Class<? extends Activity> type : java.util.List.of(FindActivity.class, VolunteerActivity.class)) {
            Activity listActivity = Robolectric.buildActivity(type).setup().get();
            listActivity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
            assertEquals("javascript:hideInfo()", Pages.last(listActivity));
            assertEquals("再按一次离开程序", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void volunteerSearchHidesNameAndAddressAndFilters() throws Exception {
        Pages.save("VolunteerPublish", "gender", "女", "ageMin", 25, "ageMax", 40, "fTime", "2015-06-01");
        Pages.save("VolunteerPublish", "gender", "女", "ageMin", 25, "ageMax", 40, "fTime", "2016-06-01");
        Pages.save("VolunteerPublish", "gender", "男", "ageMin", 25, "ageMax", 40, "fTime", "2015-06-01");
        VolunteerActivity volunteer = Robolectric.buildActivity(VolunteerActivity.class).setup().get();
        Pages.finish(volunteer);

        IntentForResult request = openSearch(volunteer, "V");
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class, request.intent).setup().get();
        // For opt V the name and address rows are hidden and the first date field gets the
        // found-date hint.
        assertEquals(View.INVISIBLE, query.findViewById(R.id.llName).getVisibility());
        assertEquals(View.INVISIBLE, query.findViewById(R.id.llAddr).getVisibility());
        assertEquals("发现时间从", query.etTime1.getHint().toString());
        ((RadioButton) query.findViewById(R.id.rbFemale)).setChecked(true);
        query.etAgeMin.setText("20");
        query.etAgeMax.setText("30");
        Pages.pickDate(query.etTime1, 2015, 0, 1);
        Pages.pickDate(query.etTime2, 2015, 11, 31);
        query.findViewById(R.id.button_forward1).performClick();
        answer(volunteer, request, query);

        // Female rows whose 25 to 40 range overlaps 20 to 30, found in 2015, leave only the first
        // saved row.
        assertEquals(list("2015-06-01"), values(Pages.last(volunteer), "fTime"));
        assertEquals(list("女"), values(Pages.last(volunteer), "gender"));
    }

    @Test
    public void volunteerAgeRangesMatchWhenTheyOverlap() throws Exception {
        // A range is kept when it overlaps 20 to 30 at all: 5 to 19 ends before 20 and 31 to 40
        // starts after 30, while 10 to 20, 25 to 40 and 18 to 35 reach into it. Newest first, that
        // gives 18, 25, 10.
        int[][] ranges = {{5, 19}, {10, 20}, {25, 40}, {31, 40}, {18, 35}};
        for (int[] r : ranges) {
            Pages.save("VolunteerPublish", "gender", "男", "ageMin", r[0], "ageMax", r[1], "fTime", "2015-06-01");
        }
        VolunteerActivity volunteer = Robolectric.buildActivity(VolunteerActivity.class).setup().get();
        Pages.finish(volunteer);
        volunteer.qv_ageMin = "20";
        volunteer.qv_ageMax = "30";
        volunteer.loadDataImp(10);
        assertEquals(list("18", "25", "10"), values(Pages.last(volunteer), "ageMin"));
    }

    @Test
    public void searchScreenRefusesWrongOrderAndFormatAndBackReturnsNothing() {
        Intent intent = new Intent().putExtra("opt", "F");
        // Each row must be refused with its tip while the screen stays open: a minimum age above
        // the maximum, a start date after the end date, and an end date written with dots.
        String[][] cases = {
                // ageMin, ageMax, timeFrom, timeTo, tip
                {"30", "20", "", "", "tip_v_compare"},
                {"", "", "2016-01-02", "2016-01-01", "tip_vdate_compare"},
                {"", "", "2016-01-02", "2016.01.03", "tip_all_cdate"},
        };
        for (String[] c : cases) {
            QueryActivity query = Robolectric.buildActivity(QueryActivity.class, intent).setup().get();
            query.etAgeMin.setText(c[0]);
            query.etAgeMax.setText(c[1]);
            query.etTime1.setText(c[2]);
            query.etTime2.setText(c[3]);
            query.findViewById(R.id.button_forward1).performClick();
            assertFalse(c[4], query.isFinishing());
            int tip = query.getResources().getIdentifier(c[4], "string", query.getPackageName());
            assertEquals(query.getString(tip), ShadowToast.getTextOfLatestToast());
        }
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class, intent).setup().get();
        // button_backward finishes with RESULT_CANCELED, so no filters reach the list.
        query.findViewById(R.id.button_backward).performClick();
        assertTrue(query.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(query).getResultCode());
    }
}
