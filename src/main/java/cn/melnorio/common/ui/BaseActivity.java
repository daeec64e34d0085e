package cn.melnorio.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the screens that draw their own header (text_title, back and forward), so the system
 * title bar is not shown.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which the subclasses call after this.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}
