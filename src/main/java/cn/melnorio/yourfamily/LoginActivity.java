/*
 * The login screen has mobile, password and SMS-code fields, plus buttons to log in, request a
 * code, register, reset a password and close. Each check method returns true when its field passes
 * a length rule; on failure it moves focus to that field and shows a toast. Each button is handed
 * a listener built with this activity. The fields without a modifier are visible to other classes
 * in the package.
 */
package cn.melnorio.yourfamily;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melnorio.common.ui.BaseActivity;

/**
 * Your Family - LoginActivity
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    private LinearLayout linearLayout_backward, llSMSCodeEx;
    LinearLayout llTip;
    private TextView tvTitle, tvSMSCode, tvTip;
    private Button btnBackward, btnForward;
    static final String TAG = LoginActivity.class.getName();

    /***** 输入控件 *****/
    EditText edMobile, edPwd, edSMSCode;

    /***** 按钮控件 *****/
    Button btnReg, btnForgot, btnLogin, button_checkcode_get;

    /***** 操作标志 *****/
    boolean bolOP = true;

    /***** 短信验证码&输入控件 *****/
    LinearLayout llSMSCC;

    /***** 计时器 *****/
    CheckCodeTimer time;

    /*****************************************
     * Check Input
     *****************************************/
    // (1)手机号码 (1.2)检查合法性
    final boolean checkMobile() {
        boolean bol = false;

        // Only the length is checked: exactly 11 characters. For example, "12345" fails, while any
        // 11 characters pass, whether or not they are digits.
        if (!edMobile.getText().toString().equals("")
                && edMobile.getText().toString().length() == 11) {
            bol = true;
        } else {
            edMobile.clearFocus();
            edMobile.requestFocus();
            Toast.makeText(getApplicationContext(),
                    R.string.tip_mobilecode_length,
                    Toast.LENGTH_SHORT).show();
        }

        return bol;
    }

    final boolean checkPassword() {
        boolean bol = false;

        // 密码 (1.2)检查合法性
        if (!edPwd.getText().toString().equals("")
                && edPwd.getText().toString().length() >= 6
                && edPwd.getText().toString().length() <= 16) {
            bol = true;
        } else {
            edPwd.clearFocus();
            edPwd.requestFocus();
            Toast.makeText(getApplicationContext(),
                    R.string.text_pwd_hint,
                    Toast.LENGTH_SHORT).show();
        }

        return bol;
    }

    // (3)验证码 (3.2)检查合法性
    final boolean checkSMSCode() {
        boolean bol = false;

        // The code must be exactly 6 characters; its content is not checked.
        if (!edSMSCode.getText().toString().equals("")
                && edSMSCode.getText().toString().length() == 6) {
            bol = true;
        } else {
            edSMSCode.clearFocus();
            edSMSCode.requestFocus();
            Toast.makeText(getApplicationContext(),
                    R.string.text_smscode_hint,
                    Toast.LENGTH_SHORT).show();
        }

        return bol;
    }

    /*****************************************
     * Initialize the Controls
     *****************************************/
    private void initControl() {
        /***** 按钮控件 *****/
        btnReg = (Button) findViewById(R.id.btnReg);
        btnForgot = (Button) findViewById(R.id.btnForgot);
        btnLogin = (Button) findViewById(R.id.btnLogin);

        /***** 输入控件 *****/
        edPwd = (EditText) findViewById(R.id.edPwd);
        edMobile = (EditText) findViewById(R.id.edMobile);
        llSMSCC = (LinearLayout) findViewById(R.id.llSMSCC);
        tvSMSCode = (TextView) findViewById(R.id.tvSMSCode);
        edSMSCode = (EditText) findViewById(R.id.edSMSCode);
        llSMSCodeEx = (LinearLayout) findViewById(R.id.llSMSCodeEx);

        // This button is wired to ForgotPasswordListener in initEvent.
        button_checkcode_get = (Button) findViewById(R.id.button_checkcode_get);

        llTip = (LinearLayout) findViewById(R.id.llTip);
        tvTip = (TextView) findViewById(R.id.tvTip);
    }

    /*****************************************
     * Initialize the Events
     *****************************************/
    private void initEvent() {
        /***** Login *****/
        btnLogin.setOnClickListener(new LoginClickListener(LoginActivity.this));

        /***** Get Verification *****/
        button_checkcode_get.setOnClickListener(new ForgotPasswordListener(LoginActivity.this));

        /***** Register *****/
        btnReg.setOnClickListener(new RegisterClickListener(LoginActivity.this));

        /***** Forgot *****/
        btnForgot.setOnClickListener(new ResetPasswordClickListener(LoginActivity.this));

        /***** 关闭登录 *****/
        linearLayout_backward.setOnClickListener(new LoginCloseListener(LoginActivity.this));
    }

    /*****
     * Oncreate *****
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        tvTitle = (TextView) findViewById(R.id.text_title);
        tvTitle.setText(R.string.text_login);

        linearLayout_backward = (LinearLayout) findViewById(R.id.linearLayout_backward);
        btnBackward = (Button) findViewById(R.id.button_backward);
        btnBackward.setBackgroundResource(R.drawable.return1);
        // The forward button gets its text and is then hidden, so it is not shown on this screen.
        btnForward = (Button) findViewById(R.id.button_forward);
        btnForward.setText(R.string.button_return);
        btnForward.setVisibility(View.GONE);

        // initControl must run first, because initEvent sets listeners on the buttons it binds.
        initControl();
        initEvent();
    }
}
