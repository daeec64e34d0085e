/*
 * Shows a splash layout, then posts SplashJumpRunnable to run on the main thread after 3000
 * milliseconds.
 */
package cn.melnorio.yourfamily;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class SplashTActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash_t);
		
		new Handler().postDelayed(new SplashJumpRunnable(this), 3000);
	}
}
