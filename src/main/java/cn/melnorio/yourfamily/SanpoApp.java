/*
 * Application object that sets up shared services when the process starts. It initializes the
 * cloud SDK, subscribes two push channels to their activities and saves the device installation.
 * It also makes sure the image and file directories exist, opens private preferences and starts a
 * splash check. checkSplash stores the stored version in scfgVer and, when the network is up,
 * fetches a version string through SplashUpdateHandler. updateSplash downloads a zip into the
 * images directory through SplashConfigHandler. Location updates go to a BaiduLocationListener
 * registered on the LocationClient.
 */
package cn.melnorio.yourfamily;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import cn.melnorio.appinfo.AppInfo;
import cn.melnorio.common.download.FileDownloadTask;
import cn.melnorio.common.download.StringDownloadTask;
import cn.melnorio.common.util.SystemUtils;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.baidu.location.LocationClient;

import java.io.File;

public class SanpoApp extends Application {
	static final String TAG = SanpoApp.class.getName();
	
 	public SharedPreferences sharedPrefs;
 	public LocationClient mLocationClient;
 	public BaiduLocationListener mMyLocationListener;
 	public EditText mLocationResult;
 	
 	/**
 	 * Set by checkSplash before the version download starts; package-visible for the handlers that
 	 * receive this application.
 	 */
 	int scfgVer;
 	
 	private void getSplashSVer(String url) {
		StringDownloadTask.download(new SplashUpdateHandler(this), url);
	}
	
	private void getSplashUpdate(String url) {
		FileDownloadTask.download(new SplashConfigHandler(this), 
				url,
				AppInfo.imagesDirectory+"splashup.zip");
	}
 	
	// splash image update
	public void checkSplash(int scfgVer) {
		this.scfgVer = scfgVer;
		if (SystemUtils.isNetworkConnected(getBaseContext()))
			getSplashSVer("http://splash.example/yourfamily/splash.json");
	}
	
	public void updateSplash(String sURL) {
		if (SystemUtils.isNetworkConnected(getBaseContext())) {
			getSplashUpdate(sURL);
		}
	}
	
	/**
	 * mLocationResult stays null until other code assigns it. Exceptions while setting the text
	 * are printed, not rethrown.
	 */
	public void logMsg(String str) {
	    try {
	    	if (mLocationResult != null) 
	    		mLocationResult.setText(str);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	@Override  
    public void onCreate() {  
		// The SDK is initialized first because the push subscriptions and installation save just
		// after it use it.
		AVOSCloud.initialize(this, "YOUR_APP_ID", "YOUR_APP_KEY");
		PushService.subscribe(this, "find", FindActivity.class);
		PushService.subscribe(this, "volunteer", VolunteerActivity.class);
		AVInstallation.getCurrentInstallation().saveInBackground(new InstallationSaveCallback(this));
		
		// The directories are created before checkSplash, so the zip target under imagesDirectory
		// exists when a download runs.
		File file = new File(AppInfo.imagesDirectory);
        if (!file.exists())
            file.mkdirs();
        
        File fileF = new File(AppInfo.filesDirectory);
        if (!fileF.exists())
        	fileF.mkdirs();

        sharedPrefs = this.getSharedPreferences(
				"sanpo_yourfamily_preferences", Context.MODE_PRIVATE);
        // A missing splash_version key gives 0.
        checkSplash(sharedPrefs.getInt("splash_version", 0));
        
        mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new BaiduLocationListener(this);
        mLocationClient.registerLocationListener(mMyLocationListener);

		super.onCreate();  
    }  
}
