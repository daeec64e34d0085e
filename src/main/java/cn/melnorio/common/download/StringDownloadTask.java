/*
 * Fetches a URL's body as a String on a background AsyncTask and reports to an optional Handler.
 * download wraps the URL in an array for execute, and doInBackground hands it to downloadString.
 * downloadString returns the decoded body of an HTTP 200 answer, or "" otherwise. Messages follow
 * the same codes as the file task: what 7 before the work starts, then what 27 with the string
 * under "result" once it ends.
 */
package cn.melnorio.common.download;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * download the string through internet url connection and return the result as
 * string
 *
 */
public class StringDownloadTask extends AsyncTask {
    private static final String logTag = StringDownloadTask.class.getName();
    private Handler handler = null;

    protected StringDownloadTask(Handler handler) {
        this.handler = handler;
    }

    /**
     * what 27 carries "result" and 17 carries "progress" in a Bundle. Other codes carry no data,
     * and nothing is sent when the handler is null.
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
     * Asynchronously download string
     * @param handler the handler to receive the result
     * @param url the url to be download
     */
    public static void download(Handler handler, String url) {
        new StringDownloadTask(handler).execute(new String[] { url });
    }

    /**
     * Returns "" for a non-200 status, a bad URL or an I/O error. An empty body gives the same
     * value, so the receiver cannot tell the two apart.
     */
    protected String downloadString(String... params) {
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        ByteArrayOutputStream baos = null;
        String apiResult = "";

        try {
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // set timeout for read and connect
            connection.setReadTimeout(60000);
            connection.setConnectTimeout(60000);
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly return an error report
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int readCount = -1;
                // Reads in 1024-byte chunks until read returns -1. For example, a 2500-byte body
                // takes two full chunks and then one of 452 bytes.
                while ((readCount = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, readCount);
                }
                // The String constructor without a charset decodes with the platform default
                // charset, not one the response may declare.
                apiResult = new String(baos.toByteArray());
            }
        } catch (MalformedURLException murle) {
            Log.e(logTag, murle.getMessage());
        } catch (IOException ioe) {
            Log.e(logTag, ioe.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException ioe) {
                Log.e(logTag, ioe.getMessage());
            }
        }
        return apiResult;
    }

    protected void postResult(String result) {
        dispatchMessage(27, result, 100);
    }

    protected void postProgress(Integer... progress) {
        dispatchMessage(17, "", progress[0]);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadString((String[]) params);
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
        // Runs on the UI thread before doInBackground and sends what 7 with no bundle data.
        dispatchMessage(7, "", 0);
    }

    @Override
    protected void onProgressUpdate(Object[] progress) {
        postProgress((Integer[]) progress);
    }

}
