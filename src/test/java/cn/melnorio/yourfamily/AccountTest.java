/*
 * Tests the account screens opened from settings against TestCloud, which is emptied before each
 * test and holds registered users. SMS codes are read back from what TestCloud writes to the log
 * under the AVOSCloud tag. Check-code countdowns are advanced by idling the main looper for whole
 * seconds. Login must finish the screen and set the current user only for a matching mobile and
 * password. Reset needs a valid code and then changes the password. Registration checks its
 * fields, the code and whether the mobile is free before it signs up and signs in.
 */
package cn.melnorio.yourfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.TestCloud;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9, 10 and 11: login, password reset and registration, opened from Settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void emptyCloud() {
        // Each test starts with no users, so mobiles registered in one test do not carry over to
        // the next.
        TestCloud.reset();
    }

    /** Taps a Settings item and starts the screen it opens. */
    private static <T extends Activity> T openFromSettings(int item, Class<T> screen) {
        // The item click is only checked to start the expected screen; that screen is then built
        // from the very intent it was given.
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(item).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The last SMS code that the cloud stand-in wrote to the log for this mobile. */
    private static String smsCode(String mobile) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AVOSCloud");
        // Scans newest first, so a code requested later for the same mobile wins. A matching
        // message starts with "SMS code ", followed by six characters that are the code, and ends
        // with " to " and the mobile.
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.endsWith(" to " + mobile)) {
                return logs.get(i).msg.substring("SMS code ".length(), "SMS code ".length() + 6);
            }
        }
        throw new AssertionError("no code for " + mobile);
    }

    private static void idle(int seconds) {
        // idleFor runs the main-looper tasks that fall due within that time, which is how the
        // countdown timers tick here.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    private static void assertTip(Activity screen, int tip) {
        assertEquals(screen.getString(tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginSignsInWithTheRightPairAndCloses() {
        TestCloud.register("13800000001", "secret1", "tester");
        LoginActivity login = openFromSettings(R.id.btnLogin, LoginActivity.class);
        login.edMobile.setText("13800000001");
        // A wrong password keeps the screen open, shows the failure tip and leaves no current
        // user.
        login.edPwd.setText("wrong12");
        login.btnLogin.performClick();
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.tip_login_failure), ShadowToast.getTextOfLatestToast());
        assertNull(AVUser.getCurrentUser());

        login.edPwd.setText("secret1");
        login.btnLogin.performClick();
        assertTrue(login.isFinishing());
        assertEquals("tester", AVUser.getCurrentUser().get("nickname"));

        // A fresh login screen checks that the register button starts RegisterActivity and closes
        // the login screen.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.btnReg.performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void passwordResetBySmsCodeSignsInWithTheNewPassword() {
        TestCloud.register("13800000001", "secret1", "tester");
        LoginActivity login = openFromSettings(R.id.btnLogin, LoginActivity.class);
        // The first btnForgot click switches to reset mode. The login and register buttons hide,
        // the SMS row shows, the password hint asks for the new password and btnForgot takes the
        // confirm label.
        login.btnForgot.performClick();
        assertEquals(View.GONE, login.btnLogin.getVisibility());
        assertEquals(View.GONE, login.btnReg.getVisibility());
        assertEquals(View.VISIBLE, login.llSMSCC.getVisibility());
        assertEquals(login.getString(R.string.text_pwd_new), login.edPwd.getHint().toString());
        assertEquals(login.getString(R.string.button_rpwdal), login.btnForgot.getText().toString());

        login.edMobile.setText("13800000001");
        login.button_checkcode_get.performClick();
        // One second into the 60-second countdown the code button is disabled and its text is
        // formatted with 59.
        idle(1);
        assertFalse(login.button_checkcode_get.isEnabled());
        assertEquals(String.format(login.getString(R.string.button_checkcode_timer), 59L),
                login.button_checkcode_get.getText().toString());

        login.edSMSCode.setText(smsCode("13800000001"));
        login.edPwd.setText("newpass1");
        // The second btnForgot click submits the reset; success signs in with the mobile and
        // finishes the screen.
        login.btnForgot.performClick();
        assertTrue(login.isFinishing());
        assertEquals("13800000001", AVUser.getCurrentUser().getMobilePhoneNumber());
        // Once the 60 seconds have passed, the code button is enabled again with its original
        // label.
        idle(60);
        assertTrue(login.button_checkcode_get.isEnabled());
        assertEquals(login.getString(R.string.button_checkcode_get), login.button_checkcode_get.getText().toString());

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        next.edMobile.setText("13800000001");
        next.edPwd.setText("secret1");
        // On a new login screen the old password now fails and the new one signs in.
        next.btnLogin.performClick();
        assertFalse(next.isFinishing());
        next.edPwd.setText("newpass1");
        next.btnLogin.performClick();
        assertTrue(next.isFinishing());
    }

    @Test
    public void registerVerifiesTheCodeSignsUpSignsInAndSettingsShowsTheNickname() {
        // This mobile is already taken, so the first sign-up with it must be refused even with a
        // valid code.
        TestCloud.register("13800000001", "secret1", "taken");
        RegisterActivity register = openFromSettings(R.id.btnForgot, RegisterActivity.class);
        // button_reg stays disabled until a code request passes the field checks.
        assertFalse(register.button_reg.isEnabled());
        // Focus decides which explanation row shows: the nickname one while the nickname has
        // focus, and only the confirmation one once focus moves there.
        register.etNickname.requestFocus();
        assertEquals(View.VISIBLE, register.llNicknameEx.getVisibility());
        register.edCPwd.requestFocus();
        assertEquals(View.GONE, register.llNicknameEx.getVisibility());
        assertEquals(View.VISIBLE, register.llCPwdEx.getVisibility());

        register.etNickname.setText("newcomer");
        ((TextView) register.findViewById(R.id.edPwd)).setText("secret2");
        register.edCPwd.setText("secret2");
        register.edMobile.setText("13800000001");
        ((RadioButton) register.findViewById(R.id.rbN)).setChecked(true);
        register.button_checkcode_get.performClick();
        assertTrue(register.button_reg.isEnabled());
        idle(1);
        // Registration counts down from 90 seconds, so after one second the text is formatted with
        // 89.
        assertEquals(String.format(register.getString(R.string.button_checkcode_timer), 89L),
                register.button_checkcode_get.getText().toString());

        String code = smsCode("13800000001");
        // Picks six digits that surely differ from the real code, so the wrong-code tip is
        // certain.
        register.edSMSCode.setText(code.equals("000000") ? "111111" : "000000");
        register.button_reg.performClick();
        assertTip(register, R.string.tip_smscode_error);

        register.edSMSCode.setText(code);
        register.button_reg.performClick();
        assertTip(register, R.string.tip_mobilecode_exist);
        assertFalse(register.isFinishing());

        // The 90 seconds are waited out so the code button can be used again for the second
        // mobile.
        idle(90);
        register.edMobile.setText("13800000002");
        register.button_checkcode_get.performClick();
        register.edSMSCode.setText(smsCode("13800000002"));
        register.button_reg.performClick();
        assertTrue(register.isFinishing());
        // The new user is signed in and carries the mobile, isopen false and this device's
        // installation id.
        AVUser user = AVUser.getCurrentUser();
        assertEquals("13800000002", user.getMobilePhoneNumber());
        assertEquals(false, user.get("isopen"));
        assertEquals(com.avos.avoscloud.AVInstallation.getCurrentInstallation().getInstallationId(), user.get("installationId"));

        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // A settings screen built after sign-up shows the nickname that was registered.
        assertEquals("newcomer", ((TextView) set.findViewById(R.id.tvNickname)).getText().toString());
    }

    @Test
    public void fieldChecksRefuseWhatTheirRulesSay() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The rows prove these rules: a mobile of 10 or 12 characters fails while 11 passes, and a
        // password of 5 or 17 characters fails while 6 and 16 pass.
        String[][] logins = {
                // mobile, password, passes
                {"1380000000", "secret1", "false"},
                {"138000000011", "secret1", "false"},
                {"13800000001", "12345", "false"},
                {"13800000001", "12345678901234567", "false"},
                {"13800000001", "123456", "true"},
                {"13800000001", "1234567890123456", "true"},
        };
        for (String[] c : logins) {
            login.edMobile.setText(c[0]);
            login.edPwd.setText(c[1]);
            assertEquals(c[0] + "/" + c[1], Boolean.parseBoolean(c[2]), login.checkMobile() && login.checkPassword());
        }
        // The SMS code check refuses 5 characters and accepts 6.
        login.edSMSCode.setText("12345");
        assertFalse(login.checkSMSCode());
        login.edSMSCode.setText("123456");
        assertTrue(login.checkSMSCode());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView password = register.findViewById(R.id.edPwd);
        // Each row breaks one rule: a nickname of 3 or 21 characters is refused while "abcd" gets
        // past the nickname check, then a 5-character password, a confirmation that differs, and a
        // 10-digit mobile.
        String[][] registers = {
                // nickname, password, confirmation, mobile, expected tip
                {"abc", "secret1", "secret1", "13800000001", "text_nickname_hint"},
                {"abcdefghijklmnopqrstu", "secret1", "secret1", "13800000001", "text_nickname_hint"},
                {"abcd", "12345", "12345", "13800000001", "text_pwd_hint"},
                {"abcd", "secret1", "secret2", "13800000001", "tip_cpwd_error"},
                {"abcd", "secret1", "secret1", "1380000000", "tip_mobilecode_length"},
        };
        for (String[] c : registers) {
            register.etNickname.setText(c[0]);
            password.setText(c[1]);
            register.edCPwd.setText(c[2]);
            register.edMobile.setText(c[3]);
            // The checks run when a code is requested; each failure leaves button_reg disabled.
            register.button_checkcode_get.performClick();
            assertFalse(c[4], register.button_reg.isEnabled());
            int tip = register.getResources().getIdentifier(c[4], "string", register.getPackageName());
            // A confirmation mismatch is shown in the inline tip row instead of as a toast.
            if (c[4].equals("tip_cpwd_error")) {
                assertEquals(View.VISIBLE, register.llTip.getVisibility());
                assertEquals(register.getString(tip), ((TextView) register.findViewById(R.id.tvTip)).getText().toString());
            } else {
                assertTip(register, tip);
            }
        }
        register.edSMSCode.setText("12345");
        assertFalse(register.checkSMSCode());
    }
}
