/*
 * Runs the in-app upgrade flow. checkUpdate fetches a version descriptor, and UpdateCheckHandler
 * replaces downloadUrl and calls showUpdateDialog when the server version is newer.
 * UpdateClickListener then calls showProgressDialog, which builds the progress UI and starts the
 * APK download. DownloadHandler reads progressBar and progressDialog from this object, writes the
 * APK and hands it to installApk, which opens the system installer only when the archive's package
 * name and signatures match the running app. These fields are shared package-visible state, so
 * showProgressDialog must assign them before downloadApk issues the request whose callbacks use
 * them.
 */
package cn.melnorio.common.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.melnorio.appinfo.AppInfo;
import cn.melnorio.yourfamily.R;

import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.util.Arrays;

public class AppUpdater {
    /**
     * Package-visible so the handler classes log under this class name.
     */
    static final String LOG_TAG = AppUpdater.class.getName();

    // 下载地址
    String downloadUrl = "http://vendor.com.example/yourfimaly/yourfimaly.apk";

    Context context;
    Dialog progressDialog;
    ProgressBar progressBar;

    /**
     * One client serves both the descriptor request and the APK download.
     */
    private AsyncHttpClient httpClient = new AsyncHttpClient();

    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * 安装apk
     *
     * @param apkFile apk路径
     */
    final void installApk(File apkFile) {
        File apk = new File(AppInfo.filesDirectory + "yourfamily.apk");
        // Both checks must pass; otherwise the method returns without any message and nothing is
        // installed.
        if (apk.exists() && hasSameSignature(apkFile)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The package-archive MIME type makes the intent resolve to the system package
            // installer rather than a generic viewer.
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * 校验apk与当前应用的包名和签名是否一致
     *
     * @param apkFile apk路径
     * @return 是否一致
     */
    private boolean hasSameSignature(File apkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // An unparsable archive, or one without signatures, is rejected before any comparison.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0)
            return false;
        if (!context.getPackageName().equals(archive.packageName))
            return false;
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so the signer lists must match in count
            // and order.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 显示升级提示框
     */
    final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.soft_update_title);
        builder.setMessage(R.string.soft_update_info);
        builder.setPositiveButton(R.string.soft_update_updatebtn, new UpdateClickListener(this));
        builder.setNegativeButton(R.string.soft_update_later, new CancelClickListener(this));
        Dialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * 显示下载进度
     */
    final void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.soft_updating);

        // 给下载对话框设置View
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        progressDialog = builder.create();
        // Shown before downloadApk runs, so progressBar is already set when the first progress
        // callback arrives.
        progressDialog.show();

        // 下载执行
        downloadApk();
    }

    /**
     * 下载软件
     */
    private void downloadApk() {
        // The regex .* accepts any Content-Type, so the binary handler does not reject the
        // response on its type.
        String[] allowedTypes = new String[]{".*"};
        httpClient.get(downloadUrl, new DownloadHandler(this, allowedTypes));
    }

    /**
     * 检查软件是否有更新
     */
    public void checkUpdate() {
        httpClient.get("http://vendor.example/yourfamily/update.json", new UpdateCheckHandler(this));
    }
}
