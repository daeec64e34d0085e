/*
 * Reports device state: whether external storage is mounted and where it is, and whether any
 * network reports a connected state.
 */
package cn.melnorio.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class SystemUtils {
	private static final String LOG_TAG = SystemUtils.class.getName();

    /**
     * 获取SdCard路径
     *
     * @return SdCard路径，未挂载时为空字符串
     */
    public static String getSdCardPath() {
        String sdcardPath = "";
        // Only MEDIA_MOUNTED counts; read-only or removed storage yields the empty string, so
        // callers must check for it before building paths.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        return sdcardPath;
    }

    /**
     * 判断网络是否连接
     *
     * @param con Context
     * @return 是否有已连接的网络
     */
    public static boolean isNetworkConnected(Context con) {
        boolean netWorkStatus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or network list counts as offline; otherwise the first
        // CONNECTED entry ends the scan with true.
        if (cwjManager != null) {
            NetworkInfo[] aNetworkInfo = cwjManager.getAllNetworkInfo();
            if (aNetworkInfo != null) {
                for (int i = 0; i < aNetworkInfo.length; i++) {
                    if (aNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        netWorkStatus = true;
                        break;
                    }
                }
            }
        }
        return netWorkStatus;
    }
}
