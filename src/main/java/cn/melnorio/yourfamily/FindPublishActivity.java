/*
 * Collects a missing-person record: the time lost, name, current age, age when lost, address,
 * features, gender and up to four pictures. Each picture slot has its own listener, and the result
 * returns to onActivityResult with request code 1 to 4. That code picks the slot whose image,
 * stored file name and saved file are updated. When started with an "id" extra, loadData fills the
 * form from the matching row in the local database and hides the submit button. onStart and onStop
 * bracket an App Indexing view action between connecting and disconnecting the Google API client.
 */
package cn.melnorio.yourfamily;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.melnorio.appinfo.AppInfo;
import cn.melnorio.common.ui.BaseActivity;
import cn.melnorio.common.util.BitmapUtils;
import cn.melnorio.yourfamily.db.DatabaseHelper;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FindPublishActivity extends BaseActivity {
    /**
     * 相册请求码
     *****/
    private static final int RESULT_A = 1;
    /**
     * Request codes 1 to 4, one per picture slot; onActivityResult uses them to pick which slot to
     * update.
     */
    private static final int RESULT_B = 2;
    private static final int RESULT_C = 3;
    private static final int RESULT_D = 4;
    private LinearLayout linearLayout_backward, llImage, llTip;
    private TextView tvTitle, tvTip;
    private Button btnBackward;
    private Button btnForward;
    private Button btnForward1;
    private ImageView ivPictureA, ivPictureB, ivPictureC, ivPictureD;
    private RadioButton rbMale, rbFemale;
    static final String TAG = FindPublishActivity.class.getName();
    /**
     * Static, so these flags are shared by every instance of this activity rather than held per
     * screen.
     */
    static boolean bolA = false;
    static boolean bolB = false;
    static boolean bolC = false;
    static boolean bolD = false;
    /***** 输入控件 *****/
    EditText edLosetime, etName, edNowage, edLoseage, edLoseaddr, edFeature;

    //暂存照片
    AVFile avFileA, avFileB, avFileC, avFileD;
    /**
     * A new FindPublish cloud object is created with each instance of the activity.
     */
    AVObject findPublish = new AVObject("FindPublish");
    /**
     * File names of the pictures chosen for each slot; an empty string means no picture has been
     * picked for that slot.
     */
    String pictureA = "",
            pictureB = "",
            pictureC = "",
            pictureD = "";
    /**
     * Replaced in onCreate by the "id" extra, which is null when the extra is absent.
     */
    private String mId = "";
    RadioGroup rgGender;
    RadioButton rbSelected;

    /**
     * App Indexing API client
     */
    private GoogleApiClient client;

    /**
     * *************************************** Check Input
     * *************************************
     */
    // (1)失踪时间 & 姓名 & 年龄 & 失踪年龄 & 常失踪地点 & 失踪特征
    final boolean checkEmpty(EditText checkEdit, int resId) {
        // Returns true only when the field's text is not the empty string; text made only of
        // spaces passes. On failure it moves focus to the field and shows the message resId.
        boolean bol = false;

        if (checkEdit.getText().toString().equals("")) {
            checkEdit.clearFocus();
            checkEdit.requestFocus();
            Toast.makeText(getApplicationContext(),
                    getResources().getText(resId),
                    Toast.LENGTH_SHORT).show();
        } else {
            bol = true;
        }

        return bol;
    }

    // (2)年龄 > 失踪年龄
    final boolean compareAge() {
        boolean bol = false;

        // Both age fields must hold integer text. Equal ages pass; for example, a current age of
        // 10 with a lost age of 12 fails, focuses edNowage and shows the toast.
        if (Integer.parseInt(edNowage.getText().toString()) < Integer.parseInt(edLoseage.getText().toString())) {
            edNowage.clearFocus();
            edNowage.requestFocus();
            Toast.makeText(getApplicationContext(),
                    getResources().getText(R.string.tip_fpage_compare),
                    Toast.LENGTH_SHORT).show();
        } else {
            bol = true;
        }

        return bol;
    }

    /**
     * *********************************** Initialize the Controls
     * **********************************
     */
    private void initControl() {
        /***** 设置输入法不弹出 *****/
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        /****** 输入控件 *****/
        edLosetime = (EditText) findViewById(R.id.edLosetime);
        etName = (EditText) findViewById(R.id.etName);
        edNowage = (EditText) findViewById(R.id.edNowage);
        edLoseage = (EditText) findViewById(R.id.edLoseage);
        edLoseaddr = (EditText) findViewById(R.id.edLoseaddr);
        edFeature = (EditText) findViewById(R.id.edFeature);
        edFeature.setFocusable(true);
        // RadioButton
        rgGender = (RadioGroup) findViewById(R.id.rgGender);
        rbMale = (RadioButton) findViewById(R.id.rbMale);
        rbFemale = (RadioButton) findViewById(R.id.rbFemale);

        // ImageView
        ivPictureA = (ImageView) findViewById(R.id.ivPictureA);
        ivPictureB = (ImageView) findViewById(R.id.ivPictureB);
        ivPictureC = (ImageView) findViewById(R.id.ivPictureC);
        ivPictureD = (ImageView) findViewById(R.id.ivPictureD);

        //输入控件下的提示
        llImage = (LinearLayout) findViewById(R.id.llImage);
        llTip = (LinearLayout) findViewById(R.id.llTip);
        tvTip = (TextView) findViewById(R.id.tvTip);
    }

    /**
     * ************************************** Initialize the Events
     * *************************************
     */
    private void initEvent() {
        // ImageView
        ivPictureA.setOnClickListener(new PictureAClickListener(this));
        ivPictureB.setOnClickListener(new PictureBClickListener(this));
        ivPictureC.setOnClickListener(new PictureCClickListener(this));
        ivPictureD.setOnClickListener(new PictureDClickListener(this));

        // Submit Button
        btnForward.setOnClickListener(new FindPublishSubmitListener(this));

        /***** 失踪时间的EditText设置无法输入(输入控件用输入法弹出) *****/
        edLosetime.setInputType(InputType.TYPE_NULL);
        edLosetime.setOnClickListener(new LoseTimeClickListener(this));

        // 取消寻回
        linearLayout_backward.setOnClickListener(new FindPublishCancelListener(this));
    }

    /**
     * Runs only when an id was passed in. For each matching row, columns 1 to 11 fill the name,
     * gender, current age, time lost, age lost, address, features and the four picture paths, in
     * that order.
     */
    private void loadData() {
        if (mId != null) {

            DatabaseHelper database = new DatabaseHelper(getApplicationContext());
            try {
                database.open();
                // sqlEscapeString wraps the id in quotes and escapes it, so the id is compared as
                // a string literal.
                String condition = " WHERE objectId=" + DatabaseUtils.sqlEscapeString(mId);
                Cursor mCursor = database.selectHP(condition);
                if (mCursor.moveToFirst()) {
                    do {
                        etName.setText(mCursor.getString(1));
                        // Any gender value other than this exact string checks the female button.
                        // The column must not be null, since equals is called on it.
                        if (mCursor.getString(2).equals("男")) {
                            rbMale.setChecked(true);
                        } else {
                            rbFemale.setChecked(true);
                        }
                        edNowage.setText(mCursor.getString(3));
                        edLosetime.setText(mCursor.getString(4));
                        edLoseage.setText(mCursor.getString(5));
                        edLoseaddr.setText(mCursor.getString(6));
                        edFeature.setText(mCursor.getString(7));
                        ivPictureA.setImageBitmap(BitmapFactory.decodeFile(mCursor.getString(8)));
                        ivPictureB.setImageBitmap(BitmapFactory.decodeFile(mCursor.getString(9)));
                        ivPictureC.setImageBitmap(BitmapFactory.decodeFile(mCursor.getString(10)));
                        ivPictureD.setImageBitmap(BitmapFactory.decodeFile(mCursor.getString(11)));
                        // A record being viewed cannot be submitted again, so the submit button is
                        // hidden.
                        btnForward.setVisibility(View.GONE);
                    } while (mCursor.moveToNext());
                }
                mCursor.close();
                database.close();
            } catch (SQLException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }


    /*****
     * 处理回调 *****
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 选择操作成功
        if (resultCode == RESULT_OK) {
            // 获取图片URI
            Uri originalUri = data.getData();

            // A failed image read is logged, and the slot keeps its previous picture and name.
            try {
                // 获取图片Bitmap
                Bitmap originalBitmap = BitmapUtils.sampleBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), originalUri));

                //对上传图片重新命名
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                // The name is a 17-digit timestamp down to milliseconds plus .jpg, so two picks in
                // the same second still get different names.
                String dateTime = formatter.format(Calendar.getInstance().getTime());
                String fileName = dateTime + ".jpg";

                // A request code outside 1 to 4 loads and samples the bitmap but stores or saves
                // nothing.
                switch (requestCode) {
                    // 获取相册
                    case RESULT_A:

                        ivPictureA.setImageBitmap(originalBitmap);

                        pictureA = fileName;

                        // The file is saved under AppInfo.imagesDirectory, and only the bare name
                        // is kept in pictureA; the same pattern holds for slots B to D.
                        BitmapUtils.saveBitmap(originalBitmap, AppInfo.imagesDirectory + fileName);

                        break;
                    case RESULT_B:

                        ivPictureB.setImageBitmap(originalBitmap);

                        pictureB = fileName;

                        BitmapUtils.saveBitmap(originalBitmap, AppInfo.imagesDirectory + fileName);

                        break;
                    case RESULT_C:

                        ivPictureC.setImageBitmap(originalBitmap);

                        pictureC = fileName;

                        BitmapUtils.saveBitmap(originalBitmap, AppInfo.imagesDirectory + fileName);

                        break;
                    case RESULT_D:

                        ivPictureD.setImageBitmap(originalBitmap);

                        pictureD = fileName;

                        BitmapUtils.saveBitmap(originalBitmap, AppInfo.imagesDirectory + fileName);

                        break;
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        // The superclass is called for every result, including cancelled ones, so BaseActivity
        // still sees it.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /*****
     * Oncreate *****
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_publish);

        // Read before loadData runs, because loadData uses mId to decide whether to fill the form.
        mId = (String) getIntent().getSerializableExtra("id");

        tvTitle = (TextView) findViewById(R.id.text_title);
        tvTitle.setText(R.string.title_find_publish);

        linearLayout_backward = (LinearLayout) findViewById(R.id.linearLayout_backward);
        btnBackward = (Button) findViewById(R.id.button_backward);
        btnBackward.setBackgroundResource(R.drawable.return1);

        //确定button
        btnForward = (Button) findViewById(R.id.button_volunteer2);

        btnForward1 = (Button) findViewById(R.id.button_forward);
        btnForward1.setVisibility(View.GONE);

        // Controls must be bound before initEvent attaches listeners and before loadData writes
        // into them.
        initControl();
        initEvent();
        loadData();
        // The client is built here, so onStart can connect it every time the activity becomes
        // visible.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the view action starts, and onStop ends the action before
        // disconnecting.
        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "FindPublish Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://cn.melnorio.yourfamily/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The same action is rebuilt here, so the end call matches the one passed to start in
        // onStart.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "FindPublish Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://cn.melnorio.yourfamily/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    //失踪时间

    DatePickerDialog.OnDateSetListener dateListener = new FindDateListener(FindPublishActivity.this);
}
