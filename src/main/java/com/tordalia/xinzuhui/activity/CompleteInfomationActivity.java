/*
 * Lets a user fill in real name, company name and vehicle number, attach an ID-card picture and a
 * business-licence picture, and submit them with the user id. On start it fetches the user's
 * profile, and the reply fills the form and, unless the profile is marked examined, enables the
 * two picture buttons. A picture comes from the camera or the gallery and is scaled,
 * Base64-encoded and uploaded; the returned URL goes into idPic or businessLicensePic, depending
 * on which button was pressed last. Each request carries a tag that uiSuccess and uiError switch
 * on, and submit is sent only once checkIsEmpty finds every field and both URLs filled.
 */
package com.tordalia.xinzuhui.activity;

import android.annotation.SuppressLint;
import android.support.v7.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.application.Constants;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.base.BaseActivity;
import com.tordalia.xinzuhui.bean.OFBaseBean;
import com.tordalia.xinzuhui.bean.SaveFileBean;
import com.tordalia.xinzuhui.bean.UserInfoBean;
import com.tordalia.xinzuhui.net.PackagePostData;
import com.tordalia.xinzuhui.utils.MediaUtils;
import com.tordalia.xinzuhui.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;

@SuppressLint("NewApi")
public class CompleteInfomationActivity extends BaseActivity implements View.OnClickListener {

	TextView txtTipOne, txtTipTwo;
	EditText etName, etCompanyName, etVehicleNum;
	Button submitBtn;
	LinearLayout identificationCardBtn, businessLicenceBtn;
	ImageView business_Pic, id_Pic;
	UserInfoBean userInfoBean;
	/**
	 * Resolved once when the class loads; camera shots are written into this folder under a name
	 * from Constants.getPhotoFileName().
	 */
	public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * File the camera is told to write to; it is set just before the capture intent and read back
	 * when request 101 returns, so it is also saved and restored when the screen is recreated.
	 */
	private File sdcardTempFile;
	/**
	 * Server URLs of the uploaded pictures; null until the profile supplies one or an upload
	 * succeeds, and checkIsEmpty blocks submit while either is empty.
	 */
	String idPic = null;
	String businessLicensePic = null;
	/**
	 * Which slot the next upload reply fills: true for the ID card, false for the business
	 * licence. It is set on each picture-button click and read when the saveFile request succeeds
	 * or fails.
	 */
	boolean isIdentificationCardBtn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before anything else so that a camera result delivered to a recreated screen
		// still finds the file path and the target slot.
		if (savedInstanceState != null) {
			sdcardTempFile = (File) savedInstanceState.getSerializable("sdcardTempFile");
			isIdentificationCardBtn = savedInstanceState.getBoolean("isIdentificationCardBtn");
		}
		setContentView(R.layout.activity_complete_info);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		setTitle(R.string.complete_info);
		initView();
		// Loads the profile; the form is filled and the picture buttons are wired only when the
		// getUserInfo reply reaches initData.
		getUserInfo(MyApplication.getPref().userId);
	}

	private void initView() {
		txtTipOne = (TextView) findViewById(R.id.txt_tip_one);
		txtTipTwo = (TextView) findViewById(R.id.txt_tip_two);
		etName = (EditText) findViewById(R.id.et_name);
		etCompanyName = (EditText) findViewById(R.id.et_company_name);
		etVehicleNum = (EditText) findViewById(R.id.et_vehicle_num);
		identificationCardBtn = (LinearLayout) findViewById(R.id.identification_card_btn);
		businessLicenceBtn = (LinearLayout) findViewById(R.id.business_licence_btn);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		id_Pic = (ImageView) findViewById(R.id.id_pic);
		business_Pic = (ImageView) findViewById(R.id.business_licence_pic);
	}

	private void initData(UserInfoBean userInfoBean) {

		// An examined profile ("1") locks name and company and never gets click listeners on the
		// picture buttons, so its pictures cannot be replaced; the vehicle number stays editable.
		if ("1".equals(userInfoBean.detail.isExam)) {
			txtTipOne.setVisibility(View.GONE);
			txtTipTwo.setText(getString(R.string.txt_complete_update_tip));
			etName.setFocusable(false);
			etName.setEnabled(false);
			etCompanyName.setFocusable(false);
			etCompanyName.setEnabled(false);
		} else {// 只有没有通过审核的用户才可以点击上传图片
			txtTipOne.setVisibility(View.VISIBLE);
			txtTipOne.setText(getString(R.string.conmplete_info_tip_one));
			txtTipTwo.setText(getString(R.string.conmplete_info_tip_two));
			identificationCardBtn.setOnClickListener(this);
			businessLicenceBtn.setOnClickListener(this);
		}
		if (!TextUtils.isEmpty(userInfoBean.detail.realName)) {
			etName.setText(userInfoBean.detail.realName);
		}
		if (!TextUtils.isEmpty(userInfoBean.detail.corpName)) {
			etCompanyName.setText(userInfoBean.detail.corpName);
		}
		if (!TextUtils.isEmpty(userInfoBean.detail.vehicleNum)) {
			etVehicleNum.setText(userInfoBean.detail.vehicleNum);
		}
		// Picture URLs from the profile count as already uploaded, so a user who has them can
		// submit without picking new pictures.
		if (!TextUtils.isEmpty(userInfoBean.detail.idPic)) {
			idPic = userInfoBean.detail.idPic;
			ImageLoader.getInstance().displayImage(userInfoBean.detail.idPic, id_Pic, Constants.optionIcon);
		}
		if (!TextUtils.isEmpty(userInfoBean.detail.businessLicensePic)) {
			businessLicensePic = userInfoBean.detail.businessLicensePic;
			ImageLoader.getInstance().displayImage(userInfoBean.detail.businessLicensePic, business_Pic, Constants.optionIcon);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit_btn) {
			// checkIsEmpty returns true when something is missing, so the request is sent only
			// when it returns false.
			if (!checkIsEmpty()) {
				perfectUserData();
			}
		} else if (v.getId() == R.id.identification_card_btn) {
			isIdentificationCardBtn = true;
			selectPicture();
		} else if (v.getId() == R.id.business_licence_btn) {
			isIdentificationCardBtn = false;
			selectPicture();
		}
	}

	private void perfectUserData() {
		showProgressHUD("perfectUserData");
		// Sends the current text of the three fields plus whatever URLs idPic and
		// businessLicensePic hold at this moment.
		String performs = PackagePostData.perfectUserData(MyApplication.getPref().userId, etName.getText().toString(), etCompanyName.getText().toString(), etVehicleNum.getText().toString(),
				businessLicensePic, idPic);
		netPost("perfectUserData", performs, OFBaseBean.class);
	}

	private void getUserInfo(String userId) {
		showProgressHUD("getUserInfo");
		String userInfos = PackagePostData.getUserInfo(userId);
		netPost("getUserInfo", userInfos, UserInfoBean.class);
	}

	private boolean checkIsEmpty() {
		// The else-if chain stops at the first gap, in the order name, company, vehicle number, ID
		// picture, licence picture, so only one dialog is shown. For example, an empty company
		// field together with a missing ID picture reports only the company.
		boolean toast = false;
		if (TextUtils.isEmpty(etName.getText().toString())) {
			toast = true;
			showTipDialog(String.format(getString(R.string.please_input_content), getString(R.string.name_normal)));
		} else if (TextUtils.isEmpty(etCompanyName.getText().toString())) {
			toast = true;
			showTipDialog(String.format(getString(R.string.please_input_content), getString(R.string.company_name)));
		} else if (TextUtils.isEmpty(etVehicleNum.getText().toString())) {
			toast = true;
			showTipDialog(String.format(getString(R.string.please_input_content), getString(R.string.vehiclenum)));
		} else if (TextUtils.isEmpty(idPic)) {
			toast = true;
			showTipDialog(String.format(getString(R.string.please_shangchuang_content), getString(R.string.idpic)));
		} else if (TextUtils.isEmpty(businessLicensePic)) {
			toast = true;
			showTipDialog(String.format(getString(R.string.please_shangchuang_content), getString(R.string.businessLicensepic)));
		}

		return toast;

	}

	private void selectPicture() {
		AlertDialog mImgDialog = new AlertDialog.Builder(this).setItems(R.array.capture_select, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 of R.array.capture_select takes a photo and item 1 picks from the
				// gallery; any other index does nothing.
				if (which == 0) {
					// Each shot gets a fresh file name, and the camera writes the full image here
					// through EXTRA_OUTPUT, so the result intent is not read for request 101.
					sdcardTempFile = new File(PHOTO_DIR, Constants.getPhotoFileName());
					Intent imgCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri fileUri = Uri.fromFile(sdcardTempFile);
					Log.i("gp", fileUri.toString());
					imgCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					startActivityForResult(imgCaptureIntent, 101);
				} else if (which == 1) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setType("image/*");
					intent.putExtra("return-data", true);
					try {
						// If no app can handle the pick intent, nothing is started and a failure
						// toast is shown instead.
						startActivityForResult(intent, 100);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(CompleteInfomationActivity.this, "获取相册图片失败！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		}).create();
		if (!mImgDialog.isShowing())
			mImgDialog.show();
	}

	// The camera may outlive this screen: the file it writes and the photo it is for come back
	// with the recreated screen.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("sdcardTempFile", sdcardTempFile);
		outState.putBoolean("isIdentificationCardBtn", isIdentificationCardBtn);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera path: the image is read back from sdcardTempFile, its EXIF orientation is passed
		// into the scaling call, and the result is encoded and uploaded. Gallery path: the picked
		// content URI is decoded in full and scaled with the same 800 argument.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			String imagePath = sdcardTempFile.getAbsolutePath();
			Utils.dealWithPicture(imagePath);
			int orientation = MediaUtils.getExifOrientation(imagePath);
			Bitmap bitmap = MediaUtils.zoomBitmap(imagePath, 800, orientation);
			// URL_SAFE swaps '+' and '/' for '-' and '_'; with no NO_WRAP flag the encoder also
			// inserts line breaks into the output.
			String bitString = Base64.encodeToString(MediaUtils.Bitmap2Bytes(bitmap), Base64.URL_SAFE);
			toSaveFile(bitString);

		} else if (requestCode == 100 && resultCode == RESULT_OK && null != data) {
			Uri uri = data.getData();

			Bitmap thumbnail = null;
			if (uri != null) {
				InputStream is;
				// Any failure while opening or decoding the stream leaves thumbnail null, so
				// nothing is uploaded.
				try {
					is = getContentResolver().openInputStream(uri);
					thumbnail = BitmapFactory.decodeStream(is);
					is.close();
				} catch (Exception e) {
					thumbnail = null;
					e.printStackTrace();
					Toast.makeText(CompleteInfomationActivity.this, "获取相册图片失败！", Toast.LENGTH_SHORT).show();
				}
				if (null != thumbnail) {
					Bitmap bitmap = MediaUtils.zoomBitmap(thumbnail, 800);
					String bitString = Base64.encodeToString(MediaUtils.Bitmap2Bytes(bitmap), Base64.URL_SAFE);
					toSaveFile(bitString);
				} else {
					Toast.makeText(CompleteInfomationActivity.this, "获取相册图片失败！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(CompleteInfomationActivity.this, "获取相册图片失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void uiSuccess(NetMessageInfo msg) {
		super.uiSuccess(msg);
		// Dispatches on the tag each request was posted with.
		if ("perfectUserData".equals(msg.threadName)) {
			// RESULT_OK tells the calling screen that the profile was submitted; the toast shows
			// the server's resultNote.
			setResult(RESULT_OK);
			finish();
			Toast.makeText(this, ((OFBaseBean) msg.responsebean).resultNote, Toast.LENGTH_SHORT).show();
		} else if ("saveFile".equals(msg.threadName)) {
			SaveFileBean bean = (SaveFileBean) msg.responsebean;
			// The slot is chosen by the flag's value when the reply arrives, so it follows the
			// last picture button pressed.
			if (isIdentificationCardBtn) {
				idPic = bean.detail.fileUrl;
				ImageLoader.getInstance().displayImage(idPic, id_Pic, Constants.optionIcon);
			} else {
				businessLicensePic = bean.detail.fileUrl;
				ImageLoader.getInstance().displayImage(businessLicensePic, business_Pic, Constants.optionIcon);
			}
		} else if ("getUserInfo".equals(msg.threadName)) {
			UserInfoBean userInfoBean = (UserInfoBean) msg.responsebean;
			initData(userInfoBean);
		}
	}

	private void toSaveFile(String bStr) {
		// The reply arrives in uiSuccess or uiError under the saveFile tag.
		showProgressHUD("saveFile");
		String saveFileStr = PackagePostData.saveFile(bStr);
		netPost("saveFile", saveFileStr, SaveFileBean.class);
	}

	@Override
	public void uiError(NetMessageInfo msg) {
		// Only upload failures are handled here. The target slot's URL is cleared, so submit asks
		// for that picture again until a later upload succeeds, while the image view keeps
		// whatever it showed.
		if ("saveFile".equals(msg.threadName)) {
			Toast.makeText(CompleteInfomationActivity.this, R.string.updata_picture_fail, Toast.LENGTH_LONG).show();
			if (isIdentificationCardBtn) {
				idPic = null;
			} else {
				businessLicensePic = null;
			}
		}
	}
}
