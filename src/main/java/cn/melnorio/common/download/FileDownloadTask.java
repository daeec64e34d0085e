/*
 * Downloads a URL to a file path on a background AsyncTask and reports to an optional Handler.
 * download starts the task with the URL and the path. doInBackground passes them to downloadFile,
 * which streams an HTTP 200 body into the file and returns the path, or "" on any other status or
 * error. onPreExecute first sends what 7, and onPostExecute then sends what 27 with the returned
 * string under "result".
 */
package cn.melnorio.common.download;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载文件AsyncTask
 *
 */
public class FileDownloadTask extends AsyncTask {
	
	private static final String logTag = FileDownloadTask.class.getName();
	private Handler handler = null;
	
	protected FileDownloadTask(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * Builds a Message with the given what code and sends it to the handler, or drops it when the
	 * handler is null. Only what 27 gets the result string and only 17 gets the progress value,
	 * each in a Bundle. Any other code, such as 7, goes out with no data.
	 */
	private void dispatchMessage(int what, String result, int progress) {
		Message message = new Message();
		message.what = what;
		Bundle bundle = new Bundle();
		switch (what) {
		case 27:
			bundle.putSerializable("result", result);
			message.setData(bundle);
			break;
		case 17:
			bundle.putSerializable("progress", progress);
			message.setData(bundle);
			break;
		}
		if (handler != null) {
			handler.sendMessage(message);
		}
	}
	
	/**
	 * 异步下载文件
	 * @param handler
	 * @param url
	 * @param filePath
	 */
	public static void download(Handler handler, String url, String filePath) {
		// The URL and path travel as one String array, which doInBackground casts back and hands
		// to downloadFile.
		new FileDownloadTask(handler).execute(new String[] {url, filePath});
	}
	
	protected String downloadFile(String... params) {
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		String fileFullPath = "";
		// params[0] is the URL and params[1] the target path. The File is built before the try, so
		// a missing second element throws instead of yielding "".
		File file = new File(params[1]);
		
		try {
			URL url = new URL(params[0]);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            	input = connection.getInputStream();
            	// The file is opened only for a 200 answer, so a failed request leaves a file already
            	// there as it was. A path that cannot be written fails as an IOException and yields "".
            	output = new FileOutputStream(file);
            	byte[] buffer = new byte[4096];
            	int readCount;
            	
            	while ((readCount = input.read(buffer)) != -1) {
            		output.write(buffer, 0, readCount);
            	}
            	
            	// Set only after the copy loop finishes, so a read or write error midway returns
            	// "" even though part of the file may already be written.
            	fileFullPath = params[1];
            }
		} catch (MalformedURLException murle) {
			Log.e(logTag, murle.getMessage());
		} catch (IOException ioe) {
			Log.e(logTag, ioe.getMessage());
		} finally {
			try {
				if (input != null) input.close();
				if (connection != null) connection.disconnect();
				if (output != null) output.close();
			} catch (IOException ioe) {
				Log.e(logTag, ioe.getMessage());
			}
		}
		
		return fileFullPath;
	}
	
	protected void postResult(String result) {
		dispatchMessage(27, result, 100);
	}
	
	protected void postProgress(Integer... progress) {
		dispatchMessage(17, "", progress[0]);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return downloadFile((String[])params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		postResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		dispatchMessage(7, "", 0);
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		postProgress((Integer[]) progress);
	}
	
}
