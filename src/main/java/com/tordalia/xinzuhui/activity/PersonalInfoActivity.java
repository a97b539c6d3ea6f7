/*
 * Collects a user's name, company name, vehicle count and two photos, an ID card and a business
 * license, and submits them to complete the profile. Tapping either photo row sets
 * isBusinessLicenseBtn and offers camera or gallery. The image that comes back in onActivityResult
 * is scaled, Base64-encoded and uploaded through toSaveFile. The saveFile reply carries a file URL
 * that is stored in idPic or businessLicensePic and shown in the matching ImageView. Submit posts
 * the text fields together with both URLs, and each netPost call is matched to its answer in
 * uiSuccess or uiError by its thread name string.
 */
package com.tordalia.xinzuhui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.base.BaseActivity;
import com.tordalia.xinzuhui.bean.OFBaseBean;
import com.tordalia.xinzuhui.bean.SaveFileBean;
import com.tordalia.xinzuhui.dialog.SelectorDialog;
import com.tordalia.xinzuhui.net.PackagePostData;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tordalia.xinzuhui.utils.MediaUtils;
import com.tordalia.xinzuhui.utils.PrefenrenceKeys;
import com.tordalia.xinzuhui.utils.UserPrefenrence;
import com.tordalia.xinzuhui.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;

/**
 * 完善信息界面
 */
public class PersonalInfoActivity extends BaseActivity implements MediaUtils.LaunchCameraCallback {
    private EditText etName;
    private EditText etCompanyName;
    private EditText etVehicleCount;
    private LinearLayout llBusinessLicense,llIdCard;
    private Button btSubmit;
    private SelectorDialog mDialog;
    /**
     * Set by onMediaCapturePathReady when the camera is launched, then read and set to null when
     * request 1100 returns.
     */
    private String mMediaCapturePath = "";
    private ImageView iv_license,iv_idCard;
    private DisplayImageOptions optionIcon;
    /**
     * Records which photo row was tapped last; the saveFile success and error handlers read it
     * when the reply arrives to choose the field and ImageView.
     */
    boolean isBusinessLicenseBtn=false;
    /**
     * Holds the remote URL from the saveFile reply, not a local path; while it is empty, submit is
     * blocked with the ID photo prompt.
     */
    private String idPic = "";
    private String businessLicensePic = "";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personinfo);
        setTitle("完善信息");
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        llBusinessLicense = (LinearLayout) findViewById(R.id.ll_business_license);
        llBusinessLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog opens so the later upload reply is routed to the license
                // field and image.
                isBusinessLicenseBtn=true;
                createDialog();
            }
        });
        llIdCard = (LinearLayout) findViewById(R.id.ll_idCard);
        llIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBusinessLicenseBtn=false;
                createDialog();
            }
        });
        iv_license=(ImageView) findViewById(R.id.iv_license);
        iv_idCard=(ImageView) findViewById(R.id.iv_idCard);
        btSubmit = (Button) findViewById(R.id.bt_submit);
        etName = (EditText) findViewById(R.id.et_name);
        etCompanyName= (EditText) findViewById(R.id.et_companyName);
        etVehicleCount= (EditText) findViewById(R.id.et_vehicleCount);
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	String name = etName.getText().toString();
                String companyName = etCompanyName.getText().toString();
                String vehicleCount = etVehicleCount.getText().toString();
                // Checks run in this order and stop at the first empty value, so only one toast
                // appears; for example, a filled name with an empty company name shows only the
                // company prompt.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(PersonalInfoActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(companyName)) {
                    Toast.makeText(PersonalInfoActivity.this, "请输入公司名称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(vehicleCount)) {
                    Toast.makeText(PersonalInfoActivity.this, "请输入车辆数量", Toast.LENGTH_SHORT).show();
                } else  if(TextUtils.isEmpty(idPic)) {
                	Toast.makeText(PersonalInfoActivity.this, "请上传身份证照片", Toast.LENGTH_SHORT).show();
                } else  if(TextUtils.isEmpty(businessLicensePic)) {
                	Toast.makeText(PersonalInfoActivity.this, "请上传营业执照", Toast.LENGTH_SHORT).show();
                } else{
                	// The user id is read from preferences; if none is stored, the request is sent
                	// with an empty id.
                	SharedPreferences  prefs = UserPrefenrence.getSharedPreferences(PersonalInfoActivity.this); 
                    String userId=prefs.getString(PrefenrenceKeys.USERID, "");
                	perfectUserData(userId,name,companyName,vehicleCount,businessLicensePic,idPic);
                }
            }
        });
        // Shared by both photo previews: button_upload shows while loading or for an empty URI,
        // and the loaded image is drawn as a circle.
        optionIcon = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.button_upload) // 设置图片在下载期间显示的图片
        .showImageForEmptyUri(R.drawable.button_upload)// 设置图片Uri为空或是错误的时候显示的图片
        .cacheInMemory()// 设置下载的图片是否缓存在内存中
        .cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
        .displayer(new CircleBitmapDisplayer())
        .build();// 创建配置过得DisplayImageOption对象
    }

    private void createDialog() {
        // Item positions follow R.array.capture_select: position 0 launches the camera, position 1
        // the gallery, and any other position does nothing.
        AlertDialog mImgDialog = new AlertDialog.Builder(PersonalInfoActivity.this).setItems(R.array.capture_select, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePicture();
                        } else if (which == 1) {
                            openGallery();
                        }
                    }
                }).create();
        if (!mImgDialog.isShowing()) {
            mImgDialog.show();
        }
    }

    private void takePicture() {
        // Passing this as the callback lets MediaUtils hand over the capture file path through
        // onMediaCapturePathReady, and result 1100 later reads the photo from that path.
        MediaUtils.launchCamera(this, this);
    }

    private void openGallery() {
        MediaUtils.launchPictureLibrary(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results (1000) need the returned intent for their URI, so a null intent ends
        // here; 1100 and 1300 get past this check without one because the camera branch reads
        // mMediaCapturePath instead.
        if (data == null && (requestCode != 1100) && (requestCode != 1300)) {
            return;
        }
        Bitmap bm = null;
        switch (requestCode) {
            case 1000: // 从相册选择图片
                Uri uri = data.getData();
                if (uri == null) {
                    Toast.makeText(this, "获取相册图片失败！", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        InputStream is = getContentResolver().openInputStream(uri);
                        // Any exception while opening, decoding or closing the stream lands in the
                        // catch and leaves bm null.
                        bm = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (Exception e) {
                        bm = null;
                        e.printStackTrace();
                        Toast.makeText(this, "获取相册图片失败！", Toast.LENGTH_SHORT).show();
                    }
                    if (bm != null) {
                        // Scaled through MediaUtils.zoomBitmap with 800, then Base64-encoded with
                        // the URL_SAFE alphabet, which uses '-' and '_' in place of '+' and '/',
                        // and uploaded.
                        bm = MediaUtils.zoomBitmap(bm, 800);
                        toSaveFile(Base64.encodeToString(MediaUtils.Bitmap2Bytes(bm), Base64.URL_SAFE));
                    } else {
                        Toast.makeText(this, "获取相册图片失败！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1100: //拍摄图片

                // A cancelled capture returns here before mMediaCapturePath is cleared.
                if (resultCode != RESULT_OK) {
                	return;
                }
                String path = mMediaCapturePath;
                // Cleared so that a later result cannot reuse the same capture path.
                mMediaCapturePath = null;
                Utils.dealWithPicture(path);
                File file = new File(path);
                if (file.exists()) {
                    // The EXIF orientation angle goes to zoomBitmap with the path; if no file
                    // exists at the path, nothing is uploaded and no message appears.
                    int angle = MediaUtils.getExifOrientation(path);
                    bm = MediaUtils.zoomBitmap(path, 800, angle);
                    toSaveFile(Base64.encodeToString(MediaUtils.Bitmap2Bytes(bm), Base64.URL_SAFE));
                }
                break;
        }
    }

    @Override
    public void onMediaCapturePathReady(String mediaCapturePath) {
        // Stores the file path chosen for the pending camera capture so the 1100 result can find
        // the photo.
        this.mMediaCapturePath = mediaCapturePath;
    }

    /**
     * 根据Uri获取图片的绝对路径
     * @param contentUri 相册的Uri
     * @return  图片的绝对路径
     */
    public String getRealPathFromURI(Uri contentUri) {
        // Queries the MediaStore DATA column for the URI and reads it from the first row; on any
        // exception, such as a null cursor or a missing column, it returns the URI's own path
        // instead.
        String res = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        } catch (Exception e) {
            res = contentUri.getPath();
        }
        return res;
    }
	/**
	 * 完善用户信息
	 * @param userId
	 * @param userName
	 * @param corpName
	 * @param vehicleNum
	 */
	private void perfectUserData(String userId, String userName, String corpName, String vehicleNum, String businessLicensePic, String idPic) {
		// The progress HUD key and the netPost thread name are the same string that uiSuccess
		// compares against.
		showProgressHUD("perfectUserData");
		String param = PackagePostData.perfectUserData(userId,userName,corpName, vehicleNum, businessLicensePic, idPic);
		netPost("perfectUserData", param, OFBaseBean.class);
	}
	
	/**
	 * The upload target is not passed with the request. The response handler picks it from
	 * isBusinessLicenseBtn.
	 */
	private void toSaveFile(String fileContent) {
		// Each picked image starts one upload, and only the returned URL is kept for the later
		// submit.
		showProgressHUD("saveFile");
		String params = PackagePostData.saveFile(fileContent);
		netPost("saveFile", params, SaveFileBean.class);
	}
	
	@Override
	public void uiSuccess(NetMessageInfo msg) {
		super.uiSuccess(msg);
		if ("perfectUserData".equals(msg.threadName)) {
			OFBaseBean bean = (OFBaseBean) msg.responsebean;
			SharedPreferences sharef = UserPrefenrence.getSharedPreferences(this);
			SharedPreferences.Editor editor = sharef.edit();
			// ISEXAM is set to "0" once the profile is accepted; MainActivity is then started with
			// CLEAR_TOP, which removes activities above an existing MainActivity, and this screen
			// finishes.
			editor.putString(PrefenrenceKeys.ISEXAM, "0");
			editor.commit();
			Toast.makeText(this,bean.resultNote, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this,MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}else if("saveFile".equals(msg.threadName)){
			SaveFileBean bean = (SaveFileBean) msg.responsebean;
			if (isBusinessLicenseBtn) {
				// The reply's detail.fileUrl replaces any earlier license URL and is loaded into
				// the license preview.
				businessLicensePic=bean.detail.fileUrl;
				ImageLoader.getInstance().displayImage(businessLicensePic, iv_license, optionIcon);
			}else{
				idPic = bean.detail.fileUrl;
				ImageLoader.getInstance().displayImage(idPic, iv_idCard, optionIcon);
			}
		}
	}

	@Override
	public void uiError(NetMessageInfo msg) {
		// Only upload failures are handled here; setting the chosen field to null makes
		// TextUtils.isEmpty true, so submit stays blocked until another upload for that photo
		// succeeds.
		if ("saveFile".equals(msg.threadName)) {
			Toast.makeText(this, R.string.updata_picture_fail, Toast.LENGTH_LONG).show();
			if (isBusinessLicenseBtn) {
				businessLicensePic = null;
			}else{
				idPic = null;
			}
		}
	}
	
	
}
