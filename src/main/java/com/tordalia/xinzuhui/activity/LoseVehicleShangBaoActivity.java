/*
 * A form screen for reporting a lost vehicle: it gathers model, engine and frame numbers, plate,
 * colour, loss date, owner, contact person and phone, plus three uploaded photos, then posts them
 * as one report. On creation it asks for the colour list, and whether that request succeeds,
 * errors or fails, initData then fills the form from a report fetched through
 * MyApplication.getFromTransfer. Each photo comes from the camera or the gallery, is scaled,
 * Base64-encoded and sent by a "saveFile" request, and currentSelect decides which of the three
 * photo fields the returned URL fills. Network replies come back through uiSuccess, uiError and
 * uiFailure, routed by the thread name given to netPost.
 */
package com.tordalia.xinzuhui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFDatePicker;
import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.application.Constants;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.base.BaseActivity;
import com.tordalia.xinzuhui.bean.OFBaseBean;
import com.tordalia.xinzuhui.bean.SaveFileBean;
import com.tordalia.xinzuhui.bean.VehicleColorListBean;
import com.tordalia.xinzuhui.bean.VehicleReportListBean;
import com.tordalia.xinzuhui.net.PackagePostData;
import com.tordalia.xinzuhui.utils.MediaUtils;
import com.tordalia.xinzuhui.utils.TimeUtil;
import com.tordalia.xinzuhui.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint({"NewApi", "SimpleDateFormat"})
public class LoseVehicleShangBaoActivity extends BaseActivity implements
		View.OnClickListener {

	LinearLayout selectCartype,vehiclePicBtn, drivingLicensePicBtn,
			agreementPicBtn,selectCarcolor,selectLosetime;
	TextView txVehicleModel, txLoseTime, txVehicleColor;
	EditText etVehicleEngine, etVehicleFrame, etVehicleLpno,etVehicleOwner,etVehicleContacts,etVehicleContactTel;
	ImageView vehicle_pic, drivingLicense_pic, agreement_pic;
	Button submit;
	ListView mlistView;

	// Photo field codes kept in currentSelect. They are not request codes: the camera uses 401,
	// the gallery 400 and the model picker GET_VEHICLE_MODEL.
	public static final int VEHICLE_PHOTO = 1;
	public static final int DRIVING_LICENSE_PHOTO = 2;
	public static final int AGREEMENT_PHOTO = 3;

	// Photo field that the next saveFile reply fills. It is set when a photo button is tapped and
	// read when the upload answers. Its starting value 0 matches none of the three codes.
	int currentSelect;
	// Server URLs of the uploaded photos, or null. checkIsEmpty requires all three, and
	// lostVehicleReport sends them as they are.
	String vehiclePic,drivingLicensePic,agreementPic;

	// Ids from the model picker or from the loaded report. They are sent unchanged and may stay
	// null if neither source sets them.
	String brandId, productId,styleId;

	public static final int GET_VEHICLE_MODEL = 1000;
	List<VehicleColorListBean.VehicleColor> vehicleColorList;
	OFDatePicker datePickdialog;
	VehicleReportListBean.VehicleReport vehicleReport ;
	// File the camera is told to write into. It is set when the camera is chosen and read back
	// when request 401 returns.
	File sdcardTempFile;

	public static final String LPNO = "lpno";
	// Plate passed in through the LPNO extra. It prefills the plate field only when non-empty.
	String mLpno = "";
	// Item checked when the colour dialog opens. It is 0 unless initData finds the report's colour
	// or the user picks one.
	int selectColorPosition = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the layout is built, so a camera result that arrives after recreation
		// still has its file path and photo field.
		if (savedInstanceState != null) {
			sdcardTempFile = (File) savedInstanceState.getSerializable("sdcardTempFile");
			currentSelect = savedInstanceState.getInt("currentSelect");
		}
		setContentView(R.layout.layout_losevehicle_report);
		setTitles(R.string.losevehicle_shangbao);
		setActionBar();
		mLpno  = getIntent().getStringExtra(LPNO);
		initView();
		// Only the colour list is requested here. Filling the form from a stored report waits for
		// this request's reply.
		getVehColorList();
	}

	// The tag "getVehColorList" is how uiSuccess, uiError and uiFailure recognise this reply.
	private void getVehColorList() {
		showProgressHUD("getVehColorList");
		String string = PackagePostData.getVehColorList();
		netPost("getVehColorList", string, VehicleColorListBean.class);
	}

	// The picker's reply comes back in onActivityResult under GET_VEHICLE_MODEL, carrying the
	// model text and the brand, product and style ids.
	public void carSelectOnclick(View view) {
		Intent select = new Intent(this, CarSelectActivity.class);
		startActivityForResult(select, GET_VEHICLE_MODEL); // 准备接收用户返回数据
	}
	
    // With no list yet it shows a toast. With an empty list it does nothing. ArrayAdapter labels
    // each row with the item's toString, while the chosen item's colorDesc goes into the colour
    // field.
    public void vehicleColorOnClick(View view){
		if(vehicleColorList != null){
			if(vehicleColorList.size() > 0){
		        AlertDialog alertDialog = new AlertDialog.Builder(this)  
				.setTitle(R.string.vehicle_color_normal)  
				.setSingleChoiceItems(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice,vehicleColorList),
						selectColorPosition ,new DialogInterface.OnClickListener() {  
									@Override  
									public void onClick(DialogInterface dialog,int which) {  //"onClick"第二个参数"which"，是代表选中项的索引
										txVehicleColor.setText(vehicleColorList.get(which).colorDesc);
										selectColorPosition = which;
										dialog.dismiss();// 单击事件后自动关闭dialog 
									}  })  .create();  
				if (!alertDialog.isShowing()) {
					alertDialog.show();
				}
			}
		}else{
			Toast.makeText(this,"未获取车辆颜色列表！",Toast.LENGTH_SHORT).show();
		}
	}

    public void carLoseOnclick(View view){
    	datePickdialog = new OFDatePicker(this, 0);
		datePickdialog.showDate(new OFDatePicker.DateCallBack(){

			@Override
			public void onDateSet(String date) {
				// The chosen date and today are parsed with the same format, so they are compared
				// at that format's precision. A date after today is refused with a toast, and
				// today or earlier is accepted. A parse error is only printed, and the field keeps
				// its old text.
				SimpleDateFormat formater = new SimpleDateFormat(TimeUtil.FORMAT_DATA);
				String today = TimeUtil.getNowTime(TimeUtil.FORMAT_DATA);
				try {
					if (formater.parse(date).getTime() > formater.parse(today).getTime()) {
						Toast.makeText(LoseVehicleShangBaoActivity.this, getString(R.string.losetime_not_exceed_data), Toast.LENGTH_SHORT).show();
					} else {
						txLoseTime.setText(date);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}});
    	
	}
    
	// Only the three photo buttons and submit are wired to onClick here. The model, colour and
	// loss-time rows are handled by the public *Onclick/OnClick methods.
	private void initView() {
		selectCartype = (LinearLayout) findViewById(R.id.select_Cartype);
		txVehicleModel = (TextView) findViewById(R.id.tx_vehicle_model);
		etVehicleEngine = (EditText) findViewById(R.id.et_vehicle_engine);
		etVehicleFrame = (EditText) findViewById(R.id.et_vehicle_frame);
		
		etVehicleLpno = (EditText) findViewById(R.id.et_vehicle_lpno);
		// This prefill may later be overwritten by initData when the stored report has a plate.
		if (!TextUtils.isEmpty(mLpno)) {
			etVehicleLpno.setText(mLpno);
		}

		txLoseTime = (TextView) findViewById(R.id.tx_lose_time);
		selectLosetime = (LinearLayout) findViewById(R.id.select_losetime);
		
		txVehicleColor = (TextView) findViewById(R.id.tx_vehicle_color);
		selectCarcolor = (LinearLayout) findViewById(R.id.select_carcolor);
		
		etVehicleOwner = (EditText) findViewById(R.id.et_vehicle_owner);
		
		etVehicleContacts = (EditText) findViewById(R.id.et_vehicle_contacts);
		etVehicleContactTel = (EditText) findViewById(R.id.et_vehicle_contact_tel);
		
		
		vehiclePicBtn = (LinearLayout) findViewById(R.id.vehicle_pic_btn);
		vehiclePicBtn.setOnClickListener(this);
		drivingLicensePicBtn = (LinearLayout) findViewById(R.id.driving_license_pic_btn);
		drivingLicensePicBtn.setOnClickListener(this);
		agreementPicBtn = (LinearLayout) findViewById(R.id.agreement_pic_btn);
		agreementPicBtn.setOnClickListener(this);
		
		vehicle_pic = (ImageView) findViewById(R.id.vehicle_pic);
		drivingLicense_pic = (ImageView) findViewById(R.id.driving_license_pic);
		agreement_pic = (ImageView) findViewById(R.id.agreement_pic);
		
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	// Does nothing when no report is stored. Each non-empty report field overwrites the form, and
	// empty ones leave the form as it is. Photo URLs are copied into the fields, so a resubmission
	// passes checkIsEmpty without uploading again.
	private void initData() {
		vehicleReport = (VehicleReportListBean.VehicleReport) MyApplication.getFromTransfer(ShangbaoVehicleDetailActivity.ShangBaoVehicleItem_Auditing);
		if (vehicleReport != null) {
			// An exam value of "1" or "2" makes the form read-only and hides submit. Any other
			// value, null included, shows submit.
			if ("1".equals(vehicleReport.isExam) || "2".equals(vehicleReport.isExam)) {
				selectCartype.setEnabled(false);
				etVehicleEngine.setEnabled(false);
				etVehicleFrame.setEnabled(false);
				etVehicleLpno.setEnabled(false);
				etVehicleOwner.setEnabled(false);
				etVehicleContacts.setEnabled(false);
				etVehicleContactTel.setEnabled(false);
				selectCarcolor.setEnabled(false);
				selectLosetime.setEnabled(false);
				vehiclePicBtn.setEnabled(false);
				drivingLicensePicBtn.setEnabled(false);
				agreementPicBtn.setEnabled(false);
				submit.setVisibility(View.GONE);
			}else {
				submit.setVisibility(View.VISIBLE);
			}
			// The ids are copied even when null, replacing any ids set earlier.
			brandId = vehicleReport.brandId;
			productId = vehicleReport.productId;
			styleId = vehicleReport.styleId;
			if (!TextUtils.isEmpty(vehicleReport.vehicleType)) {
				txVehicleModel.setText(vehicleReport.vehicleType);
			}
			if (!TextUtils.isEmpty(vehicleReport.engineNumber)) {
				etVehicleEngine.setText(vehicleReport.engineNumber);
			}
			if (!TextUtils.isEmpty(vehicleReport.vin)) {
				etVehicleFrame.setText(vehicleReport.vin);
			}
			if (!TextUtils.isEmpty(vehicleReport.color)) {
				txVehicleColor.setText(vehicleReport.color);
				// If several colours share the same description, the last match wins. This index
				// becomes the preselected item in the colour dialog; without a list there is none.
				for (int i = 0; vehicleColorList != null && i < vehicleColorList.size(); i++) {
					if (vehicleColorList.get(i).colorDesc.equals(vehicleReport.color)) {
						selectColorPosition = i;
					}
				}
			}
			if (!TextUtils.isEmpty(vehicleReport.lostTime)) {
				txLoseTime.setText(vehicleReport.lostTime);
			}
			if (!TextUtils.isEmpty(vehicleReport.lpno)) {
				// The plate from the report overrides the one passed in the intent. initData runs
				// after initView, once the colour list has answered.
				etVehicleLpno.setText(vehicleReport.lpno);
			}
			if (!TextUtils.isEmpty(vehicleReport.ownerName)) {
				etVehicleOwner.setText(vehicleReport.ownerName);
			}
			if (!TextUtils.isEmpty(vehicleReport.contactPerson)) {
				etVehicleContacts.setText(vehicleReport.contactPerson);
			}
			if (!TextUtils.isEmpty(vehicleReport.contactPhone)) {
				etVehicleContactTel.setText(vehicleReport.contactPhone);
			}
			// Storing the URL, and not only showing it, is what lets checkIsEmpty and
			// lostVehicleReport use the existing photo.
			if (!TextUtils.isEmpty(vehicleReport.vehiclePic)) {
				vehiclePic = vehicleReport.vehiclePic;
				ImageLoader.getInstance().displayImage(vehicleReport.vehiclePic,vehicle_pic,Constants.optionIcon);
			}
			if (!TextUtils.isEmpty(vehicleReport.drivingLicensePic)) {
				drivingLicensePic = vehicleReport.drivingLicensePic;
				ImageLoader.getInstance().displayImage(vehicleReport.drivingLicensePic,drivingLicense_pic,Constants.optionIcon);
			}
			if (!TextUtils.isEmpty(vehicleReport.contractPic)) {
				agreementPic = vehicleReport.contractPic;
				ImageLoader.getInstance().displayImage(vehicleReport.contractPic,agreement_pic,Constants.optionIcon);
			}
			
		}
	}

	// Checks fields in a fixed order and stops at the first empty one, showing a single tip and
	// returning true. Colour and owner are not checked. For example, if the model is filled but
	// the engine number is empty, only the engine tip appears.
	private boolean checkIsEmpty() {
		boolean isEmpty = false;
		if (TextUtils.isEmpty(txVehicleModel.getText().toString())) {
			showTipDialog(String.format(
					getString(R.string.please_input_content),
					getString(R.string.vehicle_model_no_normal)));
			isEmpty = true;
		}else if (TextUtils.isEmpty(etVehicleEngine.getText().toString())) {
			showTipDialog(String.format(
					getString(R.string.please_input_content),
					getString(R.string.vehicle_engine_no_normal)));
			isEmpty = true;
		}  else if (TextUtils.isEmpty(etVehicleFrame.getText().toString())) {
			showTipDialog(String.format(
					getString(R.string.please_input_content),
					getString(R.string.vehicle_frame_no_normal)));
			isEmpty = true;
		} else if (TextUtils.isEmpty(etVehicleLpno.getText().toString())) {
			showTipDialog(String.format(
					getString(R.string.please_input_content),
					getString(R.string.vehicle_lpno_no_normal)));
			isEmpty = true;
		} else if (TextUtils.isEmpty(txLoseTime.getText().toString())) {
			showTipDialog(String.format(
					getString(R.string.please_input_content),
					getString(R.string.vehicle_lose_time_normal)));
			isEmpty = true;
		} else if (TextUtils.isEmpty(etVehicleContacts.getText().toString())) {
			showTipDialog(String.format(
					getString(R.string.please_input_content),
					getString(R.string.contact_person_normal)));
			isEmpty = true;
		} else if (TextUtils.isEmpty(etVehicleContactTel.getText().toString())) {
			showTipDialog(String.format(
					getString(R.string.please_input_content),
					getString(R.string.contact_tel_normal)));
			isEmpty = true;
		}else if (TextUtils.isEmpty(vehiclePic)) {
			showTipDialog(String.format(
					getString(R.string.please_shangchuang_content),
					getString(R.string.vehiclepic)));
			isEmpty = true;
		} else if (TextUtils.isEmpty(drivingLicensePic)) {
			showTipDialog(String.format(
					getString(R.string.please_shangchuang_content),
					getString(R.string.driving_license_picture)));
			isEmpty = true;
		} else if (TextUtils.isEmpty(agreementPic)) {
			showTipDialog(String.format(
					getString(R.string.please_shangchuang_content),
					getString(R.string.agreement_picture)));
			isEmpty = true;
		}

		return isEmpty;
	}

	@Override
	public void uiSuccess(NetMessageInfo msg) {
		super.uiSuccess(msg);
		if ("getVehColorList".equals(msg.threadName)) {
			VehicleColorListBean vehicleColorListBean = (VehicleColorListBean)msg.responsebean;
			// dataList may be null. In that case the colour dialog shows its toast, and initData's
			// colour search is skipped.
			vehicleColorList = vehicleColorListBean.detail.dataList;
			// initData must run only after the colour list has answered. It searches
			// vehicleColorList to find the preselected colour index, so calling it from onCreate
			// would run before the list exists. A failed request runs it without the list.
			initData();
		}else if ("lostVehicleReport".equals(msg.threadName)) {
			setResult(RESULT_OK);
			Toast.makeText(this, getString(R.string.report_tip_message),Toast.LENGTH_SHORT).show();
			finish();
		}else if ("saveFile".equals(msg.threadName)) {
			SaveFileBean bean = (SaveFileBean) msg.responsebean;
			// currentSelect is read when the reply arrives, not when the upload started, so it
			// names whichever photo button was tapped last.
			if (VEHICLE_PHOTO == currentSelect) {
				vehiclePic = bean.detail.fileUrl;
				ImageLoader.getInstance().displayImage(vehiclePic,vehicle_pic,Constants.optionIcon);
			}else if (DRIVING_LICENSE_PHOTO == currentSelect) {
				drivingLicensePic = bean.detail.fileUrl;
				ImageLoader.getInstance().displayImage(drivingLicensePic,drivingLicense_pic,Constants.optionIcon);
			}else if (AGREEMENT_PHOTO == currentSelect) {
				agreementPic = bean.detail.fileUrl;
				ImageLoader.getInstance().displayImage(agreementPic,agreement_pic,Constants.optionIcon);
			}
		}
	}

	// The camera may outlive this screen: the file it writes and the slot it fills come back
	// with the recreated screen.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("sdcardTempFile", sdcardTempFile);
		outState.putInt("currentSelect", currentSelect);
	}

	// ------------------------------------------- 相册选择图片 -------------------------------------------
	/**
	 * 用户选择图片后返回数据与 调用activity传值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three results are handled: the model picker, the camera (401) and the gallery (400). Any
		// other result, or one not RESULT_OK, is ignored.
		if (requestCode == GET_VEHICLE_MODEL && resultCode == RESULT_OK) { // 选择车辆型号返回
			String vehicleModel = data.getStringExtra("vehicleModel");
			txVehicleModel.setText(vehicleModel);
			brandId = data.getStringExtra("brandId");
			productId = data.getStringExtra("productId");
			styleId = data.getStringExtra("styleId");
		} else if (requestCode == 401 && resultCode == RESULT_OK) { // 拍照上传
			// The image is read from sdcardTempFile and not from data, because EXTRA_OUTPUT makes
			// the camera write into that file. The EXIF orientation is read from the same path and
			// passed to zoomBitmap.
			String path = sdcardTempFile.getAbsolutePath();
			Utils.dealWithPicture(path);
			int angle = MediaUtils.getExifOrientation(path);
			Bitmap newBitmap = MediaUtils.zoomBitmap(path, 800, angle);
			// URL_SAFE Base64 uses '-' and '_' in place of '+' and '/'.
			toSaveFile(Base64.encodeToString(
					MediaUtils.Bitmap2Bytes(newBitmap), Base64.URL_SAFE));
		} else if (requestCode == 400 && resultCode == RESULT_OK && data != null) { // 相册上传
			Uri uri = data.getData();
			if (uri != null) {
				Bitmap bitmap = null;
				try {
					InputStream is = getContentResolver().openInputStream(uri);
					// 先通过 BitmapFactory 创建原始位图再进行下一步处理
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (Exception e) {
					bitmap = null;
					e.printStackTrace();
					Toast.makeText(this, "获取相册图片失败！", Toast.LENGTH_SHORT).show();
				}
				if (bitmap != null) {
					Bitmap newBitmap = MediaUtils.zoomBitmap(bitmap, 800);
					toSaveFile(Base64.encodeToString(
							MediaUtils.Bitmap2Bytes(newBitmap), Base64.URL_SAFE));
				} else {
					Toast.makeText(this, "获取相册图片失败！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "获取相册图片失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// currentSelect is set before the picker opens, so the later saveFile reply knows which
		// photo field to fill.
		if (vehiclePicBtn.getId() == v.getId()) {
			currentSelect = VEHICLE_PHOTO;
			selectPicture();
		} else if (drivingLicensePicBtn.getId() == v.getId()) {
			currentSelect = DRIVING_LICENSE_PHOTO;
			selectPicture();
		} else if (agreementPicBtn.getId() == v.getId()) {
			currentSelect = AGREEMENT_PHOTO;
			selectPicture();
		} else if (submit.getId() == v.getId()) {
			// The report is sent only when checkIsEmpty found nothing missing.
			if (!checkIsEmpty()) {
				lostVehicleReport();
			}
		}
	}

	// Item 0 of capture_select opens the camera and item 1 opens the gallery.
	private void selectPicture() {
		AlertDialog mImgDialog = new AlertDialog.Builder(this)
				.setItems(R.array.capture_select,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								if (which == 0) { // 拍照
									// A new file name is taken for each shot, and the file URI is
									// passed as EXTRA_OUTPUT so the camera writes there.
									sdcardTempFile = new File(CompleteInfomationActivity.PHOTO_DIR, Constants.getPhotoFileName());
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									Uri u = Uri.fromFile(sdcardTempFile);
									Log.i("gp", u.toString());
									intent.putExtra(MediaStore.EXTRA_OUTPUT,u);
									startActivityForResult(intent, 401);
								}else if (which == 1) { // 图库

									Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
									pickIntent.setType("image/*");
									pickIntent.putExtra("return-data", true);
									// When no app can handle the gallery intent,
									// startActivityForResult throws ActivityNotFoundException,
									// which becomes a toast.
									try {
										startActivityForResult(pickIntent, 400);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(LoseVehicleShangBaoActivity.this, "获取相册图片失败！", Toast.LENGTH_SHORT).show();
										e.printStackTrace();
									}
								}
								}

						}).create();
		if (!mImgDialog.isShowing()) {
			mImgDialog.show();
		}
	}
	
	private void lostVehicleReport(){
		showProgressHUD("lostVehicleReport");
		// Texts are sent as the fields show them. recUid comes from the loaded report, or is an
		// empty string when no report was loaded.
		String string = PackagePostData.lostVehicleReport(
				brandId,productId,styleId,txVehicleModel.getText().toString(),
				etVehicleEngine.getText().toString(),
				etVehicleFrame.getText().toString(),
				txVehicleColor.getText().toString(),
				etVehicleLpno.getText().toString(),
				txLoseTime.getText().toString(),
				etVehicleOwner.getText().toString(),
				etVehicleContacts.getText().toString(),
				etVehicleContactTel.getText().toString(),
				vehiclePic,drivingLicensePic,agreementPic,vehicleReport!=null?vehicleReport.recUid:"");
		netPost("lostVehicleReport", string,OFBaseBean.class);
	}

	/**
	 * 保存文件
	 *
	 * @param string
	 */
	private void toSaveFile(String string) {
		showProgressHUD("saveFile");
		// The Base64 image is wrapped into a request body by PackagePostData.saveFile.
		string = PackagePostData.saveFile(string);
		netPost("saveFile", string, SaveFileBean.class);
	}

	@Override
	public void uiError(NetMessageInfo msg) {
		// A failed upload clears only the current photo field, so checkIsEmpty asks for it again.
		// The image view keeps whatever it showed.
		if ("saveFile".equals(msg.threadName)) {
			Toast.makeText(this, R.string.updata_picture_fail, Toast.LENGTH_LONG).show();
			if (VEHICLE_PHOTO == currentSelect) {
				vehiclePic = null;
			}else if (DRIVING_LICENSE_PHOTO == currentSelect) {
				drivingLicensePic = null;
			}else if (AGREEMENT_PHOTO == currentSelect) {
				agreementPic = null;
			}
		}else if ("getVehColorList".equals(msg.threadName)) {
			// initData still runs when the colour list request errors, only without a list for the
			// colour index.
			initData();
		}
	}

	@Override
	public void uiFailure(NetMessageInfo msg) {
		super.uiFailure(msg);
		// As with uiError, a failed colour list request still fills the form from the stored
		// report.
		if ("getVehColorList".equals(msg.threadName)) {
			initData();
		}
	}
	
	

}
