/*
 * Settings screen that binds the header and menu rows, shows the logged-in user's nickname and
 * wires click listeners for update, about, my-publish, register and login. Field names and view
 * ids don't match one to one: btnRegister is the btnForgot view, rlNotification is rlApplyLoan,
 * rlUpdate is rlViewLoan and rlAbout is rlSet.
 */
package cn.melnorio.yourfamily;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;

public class SetActivity extends Activity {
	private static final String TAG = SetActivity.class.getName();
	
	private LinearLayout linearLayout_backward;
	
    private Button btnBackward;
    private Button btnForward1;
    private TextView tvTitle;
    
    private RelativeLayout rlNotification;
    private RelativeLayout rlMyPublish;
    
    private RelativeLayout rlUpdate;
    private RelativeLayout rlAbout;
    
    private Button btnRegister;
    private Button btnLogin;
    
    private TextView tvNickname;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_set);
		
		tvTitle = (TextView) findViewById(R.id.text_title);
		
		linearLayout_backward = (LinearLayout)this.findViewById(R.id.linearLayout_backward);
        
        btnBackward = (Button)this.findViewById(R.id.button_backward);
        btnBackward.setBackgroundResource(R.drawable.return1);
        // Both header buttons are hidden, so this screen shows only its title.
        btnBackward.setVisibility(View.GONE);
        btnForward1 = (Button)this.findViewById(R.id.button_forward);
        btnForward1.setVisibility(View.GONE); // do not display
        
        tvTitle.setText(R.string.tab_set);
		
        btnRegister = (Button)findViewById(R.id.btnForgot);
        btnLogin = (Button)findViewById(R.id.btnLogin);
        rlNotification = (RelativeLayout)findViewById(R.id.rlApplyLoan);
        rlMyPublish = (RelativeLayout)findViewById(R.id.rlMyPublish);
        rlUpdate = (RelativeLayout)findViewById(R.id.rlViewLoan);
        rlAbout = (RelativeLayout)findViewById(R.id.rlSet);
        tvNickname = (TextView)findViewById(R.id.tvNickname);
        
        // getCurrentUser returns null when no one is logged in, and the nickname label then keeps
        // its layout text. Otherwise the stored "nickname" field is cast to String and shown.
        AVUser currentUser = AVUser.getCurrentUser(); 
        if (currentUser != null) {
        	tvNickname.setText((String)currentUser.get("nickname"));
        }

		rlUpdate.setOnClickListener(new SetItemClickListener(this));
		rlAbout.setOnClickListener(new  OpenAboutClickListener(this));
		// The row bound from rlMyPublish opens AccountClickListener.
		rlMyPublish.setOnClickListener(new  AccountClickListener(this));
		btnRegister.setOnClickListener(new  OpenRegisterClickListener(this));
		btnLogin.setOnClickListener(new  OpenLoginClickListener(this));
	}
}
