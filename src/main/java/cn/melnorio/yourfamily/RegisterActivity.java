/*
 * Registration form with a nickname, a password and its confirmation, a mobile number, a yes/no
 * choice and an SMS code. onCreate sets up the header and binds every row in initControl.
 * initEvent then puts focus listeners on the five text fields and click listeners on back,
 * get-code and submit. Each check method is package-visible and returns false after moving focus
 * to the failing field. Four show a toast, while the confirm-password check fills the tip row
 * instead. The AVUser and countdown timer fields are package-visible state next to them.
 */
package cn.melnorio.yourfamily;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.melnorio.common.ui.BaseActivity;

import com.avos.avoscloud.AVUser;

public class RegisterActivity extends BaseActivity {

	private LinearLayout linearLayout_backward;
	private Button btnBackward;
	private Button btnForward;
    private TextView tvTitle;
    static final String TAG = RegisterActivity.class.getName();
    
    private LinearLayout llNickname;
    private TextView tvNickname;
    EditText etNickname; 
    
    LinearLayout llNicknameEx;
    
    private LinearLayout llPwd;
    private TextView tvPwd;
    private EditText edPwd;
    
    LinearLayout llPwdEx;
    
    private LinearLayout llCPwd;
    private TextView tvCPwd;
    EditText edCPwd;
    
    LinearLayout llCPwdEx;
    
    private LinearLayout llMobile;
    private TextView tvMobile;
    EditText edMobile;
    
    LinearLayout llMobileEx;
    
    private LinearLayout llOpen;
    
    RadioGroup rgYorN;
    RadioButton rbSelected;
    private RadioButton rbY;
    private RadioButton rbN;
    
    private LinearLayout llOpenEx;
    
    LinearLayout llTip;
    private TextView tvTip;
    
    LinearLayout llSMSCode;
    TextView tvSMSCode;
    EditText edSMSCode;
    Button button_checkcode_get;
    
    LinearLayout llSMSCodeEx;
    
    Button button_reg;
    
    /**
     * Passes only at exactly six characters: "12345" and "1234567" fail, "123456" passes. Only the
     * length is tested, so an empty field fails the same way.
     */
    final boolean checkSMSCode() {
    	boolean blRet = true;
		
		if (edSMSCode.getText().toString().equals("") || 
				edSMSCode.getText().toString().length() != 6) {
			edSMSCode.clearFocus();
			edSMSCode.requestFocus();
			
			Toast.makeText(getApplicationContext(), 
					R.string.text_smscode_hint, Toast.LENGTH_SHORT).show();
			blRet = false;
		} 
		
		return blRet;
    }
    
    /**
     * Same pattern with a fixed length of eleven characters. A ten-character number fails and
     * shows the mobile-length tip.
     */
    final boolean checkMobile() {
    	boolean blRet = true;
		
		if (edMobile.getText().toString().equals("") || 
				edMobile.getText().toString().length() != 11) {
			edMobile.clearFocus();
			edMobile.requestFocus();
			
			Toast.makeText(getApplicationContext(), 
					R.string.tip_mobilecode_length, Toast.LENGTH_SHORT).show();
			blRet = false;
		} 
		
		return blRet;
    }
    
    /**
     * Accepts lengths four through twenty inclusive. A three-character name fails, and a
     * twenty-character one passes.
     */
    final boolean checkNickname() {
    	boolean blRet = true;
		
		if (etNickname.getText().toString().equals("") || 
				etNickname.getText().toString().length() < 4 ||
				etNickname.getText().toString().length() > 20) {
			etNickname.clearFocus();
			etNickname.requestFocus();
			
			Toast.makeText(getApplicationContext(), 
					R.string.text_nickname_hint, Toast.LENGTH_SHORT).show();
			blRet = false;
		} 
		
		return blRet;
    }
    
    /**
     * Accepts six through sixteen characters inclusive. On failure it returns early, after the
     * focus move and toast.
     */
    final boolean checkPassword() {
    	boolean blRet = true;
		
		if (edPwd.getText().toString().equals("") || 
				(edPwd.getText().toString().length() < 6) ||
				edPwd.getText().toString().length() > 16) {
				edPwd.clearFocus();
				edPwd.requestFocus();
				
				Toast.makeText(getApplicationContext(), 
						R.string.text_pwd_hint, Toast.LENGTH_SHORT).show();
				blRet = false;
				return blRet;
		}	
		
		return blRet;
    }
    
    /**
     * Applies the same six-to-sixteen length range to the confirmation and also requires it to
     * match the password text exactly. Any failure shows the mismatch tip in the tip row rather
     * than a toast.
     */
    final boolean checkPasswordEx() {
    	boolean blRet = true;
		
		if (edCPwd.getText().toString().equals("") || 
				(edCPwd.getText().toString().length() < 6) ||
				edCPwd.getText().toString().length() > 16 ||
				!(edCPwd.getText().toString().equals(edPwd.getText().toString()))) {
			edCPwd.clearFocus();
			edCPwd.requestFocus();
			
			tvTip.setText(R.string.tip_cpwd_error);
			llTip.setVisibility(View.VISIBLE);
			
			blRet = false;
		}
		
		return blRet;
    }
	
	/**
	 * Created together with the activity object. The countdown timer below starts null.
	 */
	AVUser user =  new AVUser();
	RegisterCountDownTimer time;
	
	/**
	 * Binds each row's container, label and input by id. It must run after setContentView, since
	 * findViewById searches only the inflated layout.
	 */
	private void initControl() {	
		llNickname = (LinearLayout)this.findViewById(R.id.llNickname);
		tvNickname = (TextView)this.findViewById(R.id.tvNickname);
		etNickname = (EditText)this.findViewById(R.id.etNickname);
		
		llNicknameEx = (LinearLayout)this.findViewById(R.id.llNicknameEx);
		
		llPwd = (LinearLayout)this.findViewById(R.id.llPwd);
		tvPwd = (TextView)this.findViewById(R.id.tvPwd);
		edPwd = (EditText)this.findViewById(R.id.edPwd);
		
		llPwdEx = (LinearLayout)this.findViewById(R.id.llPwdEx);
		
		llCPwd = (LinearLayout)this.findViewById(R.id.llCPwd);
		tvCPwd = (TextView)this.findViewById(R.id.tvCPwd);
		edCPwd = (EditText)this.findViewById(R.id.edCPwd);
		
		llCPwdEx = (LinearLayout)this.findViewById(R.id.llCPwdEx);
		
		llMobile = (LinearLayout)this.findViewById(R.id.llMobile);
		tvMobile = (TextView)this.findViewById(R.id.tvMobile);
		edMobile = (EditText)this.findViewById(R.id.edMobile);
		
		llMobileEx = (LinearLayout)this.findViewById(R.id.llMobileEx);
		
		llOpen = (LinearLayout)this.findViewById(R.id.llOpen);
		rgYorN = (RadioGroup)this.findViewById(R.id.rgYorN);
		rbY = (RadioButton)this.findViewById(R.id.rbY);
		rbN = (RadioButton)this.findViewById(R.id.rbN);
		
		llOpenEx = (LinearLayout)this.findViewById(R.id.llOpenEx);
		
		llSMSCode = (LinearLayout)this.findViewById(R.id.llSMSCode);
		tvSMSCode = (TextView)this.findViewById(R.id.tvSMSCode);
		edSMSCode = (EditText)this.findViewById(R.id.edSMSCode);
		
		llSMSCodeEx = (LinearLayout)this.findViewById(R.id.llSMSCodeEx);
		
		button_checkcode_get = (Button)this.findViewById(R.id.button_checkcode_get);
		
		button_reg = (Button)this.findViewById(R.id.button_reg);
		
		llTip = (LinearLayout)this.findViewById(R.id.llTip);
		tvTip = (TextView)this.findViewById(R.id.tvTip);
	}
	
	private void initEvent() {
		etNickname.setOnFocusChangeListener(new NicknameFocusListener(this));
		
		edPwd.setOnFocusChangeListener(new PwdFocusListener(this));
		
		edCPwd.setOnFocusChangeListener(new CPwdFocusListener(this));
		
		edMobile.setOnFocusChangeListener(new MobileFocusListener(this));
		
		edSMSCode.setOnFocusChangeListener(new SmsCodeFocusListener(this));
		
		// onclick
		linearLayout_backward.setOnClickListener(new RegisterCancelClickListener(this));
		
		button_checkcode_get.setOnClickListener(new GetSmsCodeClickListener(this));
		   
		button_reg.setOnClickListener(new RegisterSubmitClickListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_register);
		
		tvTitle = (TextView)findViewById(R.id.text_title);
		tvTitle.setText(R.string.text_register);
		
		linearLayout_backward = (LinearLayout)this.findViewById(R.id.linearLayout_backward);
		btnBackward = (Button)this.findViewById(R.id.button_backward);
		btnBackward.setBackgroundResource(R.drawable.return1);
		
		 btnForward = (Button)this.findViewById(R.id.button_forward);
		 btnForward.setVisibility(View.GONE); // do not display
		
		// initControl must come before initEvent, which attaches listeners to the views it binds.
		initControl();
		initEvent();
		
		etNickname.setFocusable(true);
	} 
}
