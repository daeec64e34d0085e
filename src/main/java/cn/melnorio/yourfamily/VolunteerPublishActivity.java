/*
 * Form for entering a volunteer record with gender, age range, date, address, features and up to
 * four pictures. onCreate reads an optional "id" extra, finds the views and hands the address
 * field to the application for location results. It then attaches the listeners and, when that id
 * matches a local database row, fills the form from it and hides the submit button.
 * onActivityResult receives picked images for request codes 1 to 4; it shows each in its slot,
 * saves it under the images directory and records its file name. checkEmpty and compareAge are
 * package-level checks that warn with a toast and return false on bad input; onDestroy detaches
 * the address field from the application.
 */
package cn.melnorio.yourfamily;

import android.app.Activity;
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
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class VolunteerPublishActivity extends BaseActivity {

	// 全局变量
	private SanpoApp app;

	// 百度定位
	private LocationClient mLocationClient;

	/**
	 * Cloud record of class VolunteerPublish, the same class that VolunteerActivity lists.
	 */
	AVObject volunteerPublish = new AVObject("VolunteerPublish");

	private TextView tvTitle;

	// 返回按钮
	private LinearLayout linearLayout_backward;
	private Button btnBackward;

	// 前进按钮
	private Button btnForward;
	private Button btnForward1;

	// Activity标识
	static final String TAG = VolunteerPublishActivity.class.getName();

	// Android的任务编号,启动新的Android Activity
	private static final int RESULT_A = 1;
	private static final int RESULT_B = 2;
	private static final int RESULT_C = 3;
	private static final int RESULT_D = 4;

	// 控件
	EditText etAgeMin;
	EditText etAgeMax;
	EditText etTime;
	EditText etAddr;
	EditText edFeature;
	RadioGroup rgGender;
	RadioButton rbSelected;
	private RadioButton rbMale;
	private RadioButton rbFemale;
	private RadioButton rbNo;
	private ImageView ivPictureA;
	private ImageView ivPictureB;
	private ImageView ivPictureC;
	private ImageView ivPictureD;
	private LinearLayout llImage;
	private LinearLayout llTip;
	private TextView tvTip;

	AVFile avFileA;
	AVFile avFileB;
	AVFile avFileC;
	AVFile avFileD;

	/**
	 * File names, without directory, of the images chosen for each slot; empty until
	 * onActivityResult stores a timestamp name.
	 */
	String pictureA = "";
	String pictureB = "";
	String pictureC = "";
	String pictureD = "";

	/**
	 * Static, so these flags are shared by every instance of this activity and keep their values
	 * after it closes.
	 */
	static boolean bolA = false;
	static boolean bolB = false;
	static boolean bolC = false;
	static boolean bolD = false;

	/**
	 * Record id from the launching intent's "id" extra; null when the extra is absent, in which
	 * case loadData reads nothing.
	 */
	private String mId = "";

	DatePickerDialog.OnDateSetListener dateListener = new VolunteerDateListener(this);

	/**
	 * 百度定位初始化
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Battery_Saving);// 设置定位模式
		option.setCoorType("gcj02");// 设置坐标类型为gcj02
		// 600000 ms is a ten-minute interval.
		option.setScanSpan(600000);// 设置发起定位请求的间隔时间为600000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	/**
	 * 检查文本框是否为空
	 * 
	 * @param resid
	 * @return
	 */
	final boolean checkEmpty(EditText editText, int resid) {
		// Only an exact empty string fails; a field holding just spaces passes.
		if (editText.getText().toString().equals("")) {
			editText.clearFocus();
			editText.requestFocus();
			Toast.makeText(getApplicationContext(), this.getResources().getText(resid), Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 比较大小岁年龄
	 * 
	 * @return
	 */
	final boolean compareAge() {
		// Equal ages pass; min 30 with max 20 fails with tip_v_compare. Both fields must hold
		// integer text, since Integer.parseInt throws NumberFormatException otherwise.
		if (Integer.parseInt(etAgeMax.getText().toString()) < Integer.parseInt(etAgeMin.getText().toString())) {
			etAgeMax.clearFocus();
			etAgeMax.requestFocus();
			Toast.makeText(getApplicationContext(), this.getResources().getText(R.string.tip_v_compare),
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 控件初始化
	 */
	private void initControl() {
		etAgeMin = (EditText) this.findViewById(R.id.etAgeMin);
		etAgeMax = (EditText) this.findViewById(R.id.etAgeMax);
		etTime = (EditText) this.findViewById(R.id.etTime);
		etAddr = (EditText) this.findViewById(R.id.etAddr);
		edFeature = (EditText) this.findViewById(R.id.edFeature);
		edFeature.setFocusable(true);

		rgGender = (RadioGroup) this.findViewById(R.id.rgGender);
		rbMale = (RadioButton) this.findViewById(R.id.rbMale);
		rbFemale = (RadioButton) this.findViewById(R.id.rbFemale);
		rbNo = (RadioButton) this.findViewById(R.id.rbNo);

		ivPictureA = (ImageView) this.findViewById(R.id.ivPictureA);
		ivPictureB = (ImageView) this.findViewById(R.id.ivPictureB);
		ivPictureC = (ImageView) this.findViewById(R.id.ivPictureC);
		ivPictureD = (ImageView) this.findViewById(R.id.ivPictureD);

		llImage = (LinearLayout) this.findViewById(R.id.llImage);
		llTip = (LinearLayout) this.findViewById(R.id.llTip);
		tvTip = (TextView) this.findViewById(R.id.tvTip);

		// 默认值
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The date field defaults to today in yyyy-MM-dd, the same format VolunteerActivity parses
		// for its time filters.
		String currentTime = sdf.format(Calendar.getInstance().getTime());
		etTime.setText(currentTime);

		// 百度定位
		app = (SanpoApp) getApplicationContext();
		// The cast holds only because the application class is SanpoApp; its location client is
		// reused rather than created here.
		mLocationClient = app.mLocationClient;
		// 百度定位初始化
		InitLocation();
		// The application gets this address field as the place for location results; onDestroy
		// clears the reference.
		app.mLocationResult = etAddr;
		mLocationClient.start();
		mLocationClient.stop();
	}

	/**
	 * 初始化控件事件
	 */
	private void initEvent() {
		// 图像A选择事件
		ivPictureA.setOnClickListener(new PictureAClickListener(this));
		// 图像B选择事件
		ivPictureB.setOnClickListener(new PictureBClickListener(this));
		// 图像C选择事件
		ivPictureC.setOnClickListener(new PictureCClickListener(this));
		// 图像D选择事件
		ivPictureD.setOnClickListener(new PictureDClickListener(this));
		// 发送事件
		btnForward.setOnClickListener(new VolunteerSubmitClickListener(this));
		// 不能选择文本框
		etTime.setInputType(InputType.TYPE_NULL);
		// 日期点击事件
		etTime.setOnClickListener(new VolunteerDateClickListener(this));
		// 后退按钮事件
		linearLayout_backward.setOnClickListener(new VolunteerCancelClickListener(this));
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Fills the form from the local row with this objectId; sqlEscapeString quotes the id and
		// doubles any single quote, so an id like a'b is matched literally.
		if (mId != null) {
			DatabaseHelper dh = new DatabaseHelper(getApplicationContext());
			try {
				dh.open();
				Cursor c = dh.selectVP(" WHERE objectId=" + DatabaseUtils.sqlEscapeString(mId));
				if (c.moveToFirst()) {
					do {
						// Column 1 is gender: 男 checks male, 女 female, and any other value the
						// third option.
						if (c.getString(1).equals("男")) {
							rbMale.setChecked(true);
						} else if (c.getString(1).equals("女")) {
							rbFemale.setChecked(true);
						} else {
							rbNo.setChecked(true);
						}
						etAgeMin.setText(c.getString(2));
						etAgeMax.setText(c.getString(3));
						etTime.setText(c.getString(4));
						etAddr.setText(c.getString(5));
						edFeature.setText(c.getString(6));
						// Columns 7 to 10 are image file paths; BitmapFactory.decodeFile returns
						// null for a missing file, which leaves the view without an image.
						ivPictureA.setImageBitmap(BitmapFactory.decodeFile(c.getString(7)));
						ivPictureB.setImageBitmap(BitmapFactory.decodeFile(c.getString(8)));
						ivPictureC.setImageBitmap(BitmapFactory.decodeFile(c.getString(9)));
						ivPictureD.setImageBitmap(BitmapFactory.decodeFile(c.getString(10)));

						// Loading an existing record hides the submit button.
						btnForward.setVisibility(View.GONE);
					} while (c.moveToNext());
				}
				c.close();
				dh.close();
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * 响应Activity返回方法
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only successful picks are handled; the super call below runs in every case.
		if (resultCode == Activity.RESULT_OK) {
			try {
				Uri selectedImage = data.getData();
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
				// The image is passed through BitmapUtils.sampleBitmap before display and saving.
				bitmap = BitmapUtils.sampleBitmap(bitmap);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
				// Names the file after the current time to the millisecond: 17 digits followed by
				// .jpg.
				String currentTime = sdf.format(Calendar.getInstance().getTime()) + ".jpg";

				// Request codes 1 to 4 map to slots A to D; any other code decodes the image but
				// stores nothing.
				switch (requestCode) {
				case RESULT_A:
					ivPictureA.setImageBitmap(bitmap);
					pictureA = currentTime;
					// The field keeps only the file name, while the file is written under
					// AppInfo.imagesDirectory.
					BitmapUtils.saveBitmap(bitmap, AppInfo.imagesDirectory + currentTime);
					break;
				case RESULT_B:
					ivPictureB.setImageBitmap(bitmap);
					pictureB = currentTime;
					BitmapUtils.saveBitmap(bitmap, AppInfo.imagesDirectory + currentTime);
					break;
				case RESULT_C:
					ivPictureC.setImageBitmap(bitmap);
					pictureC = currentTime;
					BitmapUtils.saveBitmap(bitmap, AppInfo.imagesDirectory + currentTime);
					break;
				case RESULT_D:
					ivPictureD.setImageBitmap(bitmap);
					pictureD = currentTime;
					BitmapUtils.saveBitmap(bitmap, AppInfo.imagesDirectory + currentTime);
					break;
				}
			} catch (IOException e) {
				// A failed load or save is only logged. A failed load leaves the slot as it was. A
				// failed save comes after the slot already shows the new image and holds the new
				// name.
				Log.e(TAG, e.getMessage());
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_volunteer_publish);

		// Read before initControl and loadData, since loadData uses it to pick the record.
		mId = (String) getIntent().getSerializableExtra("id");

		// 窗体标题
		tvTitle = (TextView) this.findViewById(R.id.text_title);
		tvTitle.setText(R.string.title_volunteer_publish);

		linearLayout_backward = (LinearLayout) this.findViewById(R.id.linearLayout_backward);
		btnBackward = (Button) this.findViewById(R.id.button_backward);
		btnBackward.setBackgroundResource(R.drawable.return1);
		// The layout's button_volunteer1 acts as the submit button, while the standard header
		// forward button is hidden.
		btnForward = (Button) this.findViewById(R.id.button_volunteer1);
		btnForward1 = (Button) this.findViewById(R.id.button_forward);
		btnForward1.setVisibility(View.GONE);

		// Edittext默认状态键盘隐藏
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// 初始化控件事状态
		initControl();

		// 初始化控件事件
		initEvent();

		// 数据加载
		loadData();

		// Built in onCreate so onStart, which connects it, always finds it set.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	private GoogleApiClient client;

	@Override
	public void onStart() {
		super.onStart();

		client.connect();
		// The same view action is started here and ended in onStop, bracketing the time the page
		// is visible.
		Action viewAction = Action.newAction(Action.TYPE_VIEW,
				"VolunteerPublish Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://cn.melnorio.yourfamily/http/host/path"));
		AppIndex.AppIndexApi.start(client, viewAction);
	}

	@Override
	public void onStop() {
		super.onStop();

		Action viewAction = Action.newAction(Action.TYPE_VIEW,
				"VolunteerPublish Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://cn.melnorio.yourfamily/http/host/path"));
		// end runs before disconnect, while the client is still connected.
		AppIndex.AppIndexApi.end(client, viewAction);
		client.disconnect();
	}

	@Override
	protected void onDestroy() {
		// The application no longer writes location results into this closed form.
		app.mLocationResult = null;
		super.onDestroy();
	}

}
