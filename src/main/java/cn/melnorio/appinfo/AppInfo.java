/*
 * Holds fixed storage paths under the SD card and reads the version code of the package
 * "cn.melnorio.yourfamily" from the PackageManager.
 */
package cn.melnorio.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.melnorio.common.util.SystemUtils;

public class AppInfo {

	private static final String logTag = AppInfo.class.getName();
	
	/**
	 * These paths are built once, when the class loads, from SystemUtils.getSdCardPath(). A later
	 * change in that path is not picked up.
	 */
	public final static String imagesDirectory = SystemUtils.getSdCardPath() + "/sanpo/cn.melnorio.yourfamily/images/";
	public final static String filesDirectory = SystemUtils.getSdCardPath() + "/sanpo/cn.melnorio.yourfamily/files/";
	public final static String splashFile = AppInfo.imagesDirectory + "splash.json";
	
	/**
	 * Reads the fixed package "cn.melnorio.yourfamily", whatever the context's own package is.
	 * Returns -1 when that package is not found.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = -1;
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo("cn.melnorio.yourfamily", 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(AppInfo.logTag, e.getMessage());
		}
		
		return versionCode;
	}

}
