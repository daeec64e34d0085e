/*
 * Receives the APK download started by AppUpdater.downloadApk. Progress callbacks drive the
 * owner's progress bar, a successful body is written to a fixed file under AppInfo.filesDirectory
 * and passed to installApk, and a failure closes the progress dialog with a toast. It relies on
 * showProgressDialog having set the owner's progressBar and progressDialog.
 */
package cn.melnorio.common.util;

import android.util.Log;
import android.widget.Toast;

import cn.melnorio.appinfo.AppInfo;
import cn.melnorio.yourfamily.R;

import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

class DownloadHandler extends BinaryHttpResponseHandler {
    final AppUpdater owner;

    DownloadHandler(AppUpdater appUpdater, String[] allowedContentTypes) {
        super(allowedContentTypes);
        owner = appUpdater;
    }

    @Override
     public void onProgress(int bytesWritten, int totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // 设置进度条
        double count = (bytesWritten * 1.0 / totalSize);
        owner.progressBar.setProgress((int) (count * 100));
        Log.e("下载 Progress>>>>>", bytesWritten + " / " + totalSize);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        File apkFile = new File(AppInfo.filesDirectory + "yourfamily.apk");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(apkFile);
            // The whole body is already in memory; a write error is logged and installation is
            // still attempted below.
            fos.write(binaryData);
        } catch (IOException e) {
            Log.e(AppUpdater.LOG_TAG, e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    // Flush and close sit in separate try blocks so close still runs when flush
                    // fails.
                    fos.flush();
                } catch (IOException e) {
                    Log.e(AppUpdater.LOG_TAG, e.getMessage());
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(AppUpdater.LOG_TAG, e.getMessage());
                }
            }
        }
        owner.progressDialog.dismiss();
        owner.installApk(apkFile);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        owner.progressDialog.dismiss();
        Toast.makeText(owner.context, R.string.soft_update_failure, Toast.LENGTH_SHORT).show();
    }
}
