/*
 * Drives MainActivity under Robolectric to check its tab bar and its back-key handling. The first
 * test clicks the three radio buttons and checks the current tab index, the title shown by the
 * child activity in that tab, and which button carries the pressed background. The second test
 * presses back three times and checks the toasts and whether the process was killed.
 */
package cn.melnorio.yourfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void radioButtonsSwitchTabsAndMarkThePressedOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioButton[] buttons = {main.tab_find, main.tab_volunteer, main.tab_set};
        String[] tags = {"FIND", "VOLUNTEER", "SET"};
        int[] titles = {R.string.tab_find, R.string.tab_volunteer, R.string.tab_set};
        // Visits every tab once and ends on index 0, so each button is seen both pressed and
        // released.
        for (int i : new int[] {1, 2, 0}) {
            buttons[i].performClick();
            assertEquals(i, main.tabHost.getCurrentTab());
            // Each tab's content is a child activity, found through the LocalActivityManager by
            // the tag at the same index.
            TextView title = main.getLocalActivityManager().getActivity(tags[i]).findViewById(R.id.text_title);
            assertEquals(main.getString(titles[i]), title.getText().toString());
            for (int j = 0; j < 3; j++) {
                int expected = i == j ? R.drawable.button_backward_pressed : R.drawable.button_backward_normal;
                // getCreatedFromResId gives the drawable resource the background came from, so
                // exactly one button, the one just clicked, should show the pressed drawable.
                assertEquals(expected, shadowOf(buttons[j].getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        int pid = android.os.Process.myPid();

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, ShadowToast.shownToastCount());
        // The activity reads the wall clock.
        Thread.sleep(2100);
        // The first press was 2.1 seconds ago, outside the two-second window, so this press counts
        // as a new first press: it shows another toast and does not leave.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(ShadowProcess.wasKilled(pid));

        // This press follows the previous one at once, inside the window, so the process is
        // killed.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowProcess.wasKilled(pid));
    }
}
