/*
 * Collects search filters (name, address, age range, gender and a date range) and checks them
 * before a query runs. onCreate reads the "opt" extra into mOPT and binds the header. initControl
 * binds the form and, when mOPT is "V", relabels the date fields and hides the name and address
 * rows. initEvent makes the date fields non-typable and hands clicks on them, and on the confirm
 * and back buttons, to listener classes that receive this activity. compareAge and compareDate are
 * package-visible checks that focus the offending field, show a toast and return false.
 */
package cn.melnorio.yourfamily;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.melnorio.common.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QueryActivity extends BaseActivity {
	private static final String TAG = QueryActivity.class.getName();
	
	/**
	 * Starts empty and is replaced in onCreate by the "opt" extra before initControl branches on
	 * it.
	 */
	private String mOPT = ""; 
	private LinearLayout linearLayout_backward;
	
    private Button btnBackward;
    private Button btnForward;
    private Button btnForward1;
    private TextView tvTitle;
    private TextView tvTime1;
    private TextView tvTime2;
 
    private LinearLayout llName;
    private LinearLayout llAddr;
    
    /**
     * Form inputs are package-private so listener classes given this activity can read them.
     */
    EditText etName;
    EditText etAddr;
    
    EditText etAgeMin;
    EditText etAgeMax;

    RadioGroup rgGender;
    RadioButton rbSelected;
    private RadioButton rbMale;
    private RadioButton rbFemale;
    private RadioButton rbNo;
        
    EditText etTime1;
    EditText etTime2;
    
    /**
     * Returns true unless both age fields are filled and the maximum is below the minimum. Equal
     * values pass. With min 30 and max 20 it moves focus to the max field, shows the compare tip
     * and returns false. If either field is empty, no comparison is made.
     */
    final boolean compareAge() {
    	boolean blRet = true;
    	
    	if (!etAgeMax.getText().toString().equals("") && !etAgeMin.getText().toString().equals("")) {
			if (Integer.parseInt(etAgeMax.getText().toString()) 
					< Integer.parseInt(etAgeMin.getText().toString())) {
				
				etAgeMax.clearFocus();
				etAgeMax.requestFocus();
				
				Toast.makeText(getApplicationContext(), getResources().getText(R.string.tip_v_compare), Toast.LENGTH_SHORT).show();
				blRet = false;
			} 
    	}
		
		return blRet;
    }
    
   /**
    * Parses both fields as yyyy-MM-dd and fails when the start is later than the end, focusing the
    * end field. The same day in both fields passes, and a start one day after the end fails. If
    * either field is empty, the check is skipped and returns true.
    */
   final boolean compareDate() {
    	boolean blRet = true;
    	
    	if (etTime1.getText().toString().equals("") || etTime2.getText().toString().equals("")) {
    		// not compare
    	} else {
    		String pattern = "yyyy-MM-dd"; 
	    	 SimpleDateFormat df = new SimpleDateFormat(pattern);
    		try {
	            Date date1 = df.parse(etTime1.getText().toString());
	            Date date2 = df.parse(etTime2.getText().toString());
	            if (date1.getTime()  > date2.getTime()) {
	            	etTime2.clearFocus();
					etTime2.requestFocus();
					
					Toast.makeText(getApplicationContext(), getResources().getText(R.string.tip_vdate_compare), Toast.LENGTH_SHORT).show();
					blRet = false;
	            } 
	        } catch (Exception e) {
	        	 Log.e(TAG,e.getMessage());
	        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.tip_all_cdate), Toast.LENGTH_SHORT).show();
	        	blRet = false;
	        }
    	}
    	
		return blRet;
    }
    
    private void initControl(){
    	// keep the soft keyboard hidden when the screen opens
    	this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
    	etAgeMin = (EditText)this.findViewById(R.id.etAgeMin);
    	etAgeMin.setFocusable(true);
    	
    	etAgeMax = (EditText)this.findViewById(R.id.etAgeMax);
    	
    	etTime1= (EditText)this.findViewById(R.id.etTime1);
    	etTime2= (EditText)this.findViewById(R.id.etTime2);
    	
    	etAddr= (EditText)this.findViewById(R.id.etAddr);
    	etName= (EditText)this.findViewById(R.id.etName);
    	
    	rgGender = (RadioGroup)this.findViewById(R.id.rgGender);
    	rbMale = (RadioButton)this.findViewById(R.id.rbMale);
    	rbFemale = (RadioButton)this.findViewById(R.id.rbFemale);
    	rbNo = (RadioButton)this.findViewById(R.id.rbNo);
    	
    	llName = (LinearLayout)this.findViewById(R.id.llName);
    	llAddr = (LinearLayout)this.findViewById(R.id.llAddr);
    	
    	tvTime1 = (TextView)this.findViewById(R.id.tvTime1);
    	tvTime2 = (TextView)this.findViewById(R.id.tvTime2);
    	
    	// Mode "V" replaces both time captions and hints. INVISIBLE keeps the hidden rows' space
    	// in the layout, unlike GONE.
    	if (mOPT.equals("V")) {
    		tvTime1.setText("发现时间从");
        	tvTime2.setText("发现时间到");
        	
        	etTime1.setHint("发现时间从");
        	etTime2.setHint("发现时间到");
        	
        	llAddr.setVisibility(View.INVISIBLE);
        	llName.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Date-set callbacks for the start and end fields, created with the activity object before
     * onCreate runs.
     */
    DatePickerDialog.OnDateSetListener dateListener1 = new EtTime1DateSetListener(this);
    DatePickerDialog.OnDateSetListener dateListener2 = new EtTime2DateSetListener(this);
    
    private void initEvent() {
    	// btnForward is the view with id button_forward1, bound in onCreate, and it carries the
    	// confirm listener.
    	btnForward.setOnClickListener(new QueryOkClickListener(this));
    	// TYPE_NULL stops the soft keyboard from opening for the date fields; their input is left
    	// to the click listeners attached next.
    	etTime1.setInputType(InputType.TYPE_NULL);
    	etTime1.setOnClickListener(new QueryTime1ClickListener(this));
    	etTime2.setInputType(InputType.TYPE_NULL);
    	etTime2.setOnClickListener(new QueryTime2ClickListener(this));
    	btnBackward.setOnClickListener(new QueryCancelClickListener(this));
	}
    
    private void loadData() {
    	 
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_query);
        
        tvTitle = (TextView) findViewById(R.id.text_title);
        btnBackward = (Button)this.findViewById(R.id.button_backward);
        btnBackward.setBackgroundResource(R.drawable.return1);
        tvTitle.setText(R.string.button_backward);
        
        // Must be read before initControl, which compares mOPT against "V".
        mOPT = (String)this.getIntent().getSerializableExtra("opt");
        
        // The forward ids are bound crosswise: btnForward takes button_forward1, and btnForward1
        // takes button_forward and is hidden.
        btnForward = (Button)this.findViewById(R.id.button_forward1);
        btnForward1 = (Button)this.findViewById(R.id.button_forward);
        btnForward1.setVisibility(View.GONE); // do not display
        
        // initControl must come before initEvent, whose listeners attach to the date fields it
        // looks up.
        this.initControl();
        this.initEvent(); 
        this.loadData();     
    }
    
    
}
