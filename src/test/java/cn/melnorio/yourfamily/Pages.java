package cn.melnorio.yourfamily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.AVException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper. Under Robolectric the WebView engine does not run the pages: these play its part
 * and read what the activities send to the page.
 */
class Pages {

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    /** The page has loaded: the WebViewClient hears of it. Returns what the activity sent back. */
    static String finish(Activity activity) {
        WebView webView = webView(activity);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        return last(activity);
    }

    static String last(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** The values of one field of the records in a javascript:loadData(...) call, in order. */
    static List<String> values(String script, String field) {
        List<String> values = new ArrayList<String>();
        Matcher m = Pattern.compile("[{,]" + field + ":[\"']?([^\"',}]*)").matcher(script);
        while (m.find()) {
            values.add(m.group(1));
        }
        return values;
    }

    static List<String> list(String... values) {
        return java.util.Arrays.asList(values);
    }

    /** Picks a date in the picker that a date field opens; returns the field's text. */
    static String pickDate(View dateField, int year, int month, int day) {
        dateField.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) dateField).getText().toString();
    }

    /** Saves a record in the cloud; values come as key, value pairs, and yyyy-MM-dd text is a date. */
    static AVObject save(String className, Object... keysAndValues) throws ParseException {
        AVObject record = new AVObject(className);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof String && ((String) value).matches("\\d{4}-\\d\\d-\\d\\d")) {
                value = new SimpleDateFormat("yyyy-MM-dd").parse((String) value);
            }
            record.put((String) keysAndValues[i], value);
        }
        record.saveInBackground(new SaveCallback() {
            public void done(AVException e) {
            }
        });
        return record;
    }
}
