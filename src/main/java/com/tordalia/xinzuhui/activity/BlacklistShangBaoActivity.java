/*
 * Collects a report about a person (name, ID number, address, reasons, incident date, an ID photo
 * and up to two agreement photos) and posts it. On create it asks for the reason list; success,
 * error or failure of that request then runs initData, which fills the form from a report taken
 * from the application's transfer store and locks the form when that report's isExam is "1" or
 * "2". Photos from the camera or gallery are scaled, Base64-encoded and posted as saveFile, and
 * the returned URL lands in the slot named by currentSelectType. That field must keep its value
 * from the picker tap until the upload answers. Submit runs checkIsEmpty, then posts the report;
 * on success it shows a toast and finishes.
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
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.widget.OFDatePicker;
import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.application.Constants;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.base.BaseActivity;
import com.tordalia.xinzuhui.bean.BlacklistReportListBean;
import com.tordalia.xinzuhui.bean.ReportedReasonListBean;
import com.tordalia.xinzuhui.bean.SaveFileBean;
import com.tordalia.xinzuhui.net.PackagePostData;
import com.tordalia.xinzuhui.utils.MediaUtils;
import com.tordalia.xinzuhui.utils.TimeUtil;
import com.tordalia.xinzuhui.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * SimpleDateFormat is built in onDateSet without a locale, which this suppression covers.
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class BlacklistShangBaoActivity extends BaseActivity implements View.OnClickListener {

    // Values of currentSelectType, each naming the image slot the next upload fills; uiSuccess and
    // uiError compare against them.
    public static final int ID_PHOTO = 0x01;
    public static final int AGREEMENT_ONE_PHOTO = 0x02;
    public static final int AGREEMENT_TWO_PHOTO = 0x03;

    EditText etName;
    EditText etIdentificationCard;
    EditText etAddress;
    LinearLayout reportReasonBtn;
    TextView txReportReason;
    LinearLayout happenTimeBtn;
    TextView txHappenTime;

    LinearLayout idPicBtn;
    LinearLayout agreementPicOneBtn;
    LinearLayout agreementPicTwoBtn;

    ImageView idPic;
    ImageView agreementOnePic;
    ImageView agreementTwoPic;

    Button submitBtn;

    // Rebuilt on every tap of the reason button, so no dialog state carries over except
    // itemSelectId.
    OFAlertDialog alertDialog;
    // Looked up again each time the reason dialog opens; the confirm listener reads its checked
    // ids.
    ListView mlistview;

    // Stays null until the reason list request succeeds; onClick and initData check for null
    // before reading reasonList.
    ReportedReasonListBean reportedReasonListBean;

    // These hold server URLs, not local paths, taken from a saveFile answer or the stored report;
    // a failed upload sets its slot back to null.
    String id_pic;
    String agreementOne_pic;
    String agreementTwo_pic;

    OFDatePicker datePickdialog;

    // Reasons joined with ";" and sent as the reported reason; it is rebuilt whenever
    // txReportReason is rebuilt, so the two stay in step.
    StringBuffer reportReasonBuffer;

    // Saved in onSaveInstanceState and restored in onCreate, so a camera result after recreation
    // still reaches the right slot.
    int currentSelectType;

    // Intent extra key; its value is written into the ID card field, not the name field.
    public static final String BLACKNAME = "blackName";

    String mBlackName;

    // Report being viewed or edited; null means a new report. Its recUid is sent on submit, and
    // RESULT_OK is set only when it is present.
    BlacklistReportListBean.BlacklistReport blacklistReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Restored before any view work so that onActivityResult after a recreation finds the
        // camera's file and slot.
        if (savedInstanceState != null) {
            sdcardTempFile = (File) savedInstanceState.getSerializable("sdcardTempFile");
            currentSelectType = savedInstanceState.getInt("currentSelectType");
        }
        setContentView(R.layout.layout_blacklist_report);
        setTitles(R.string.blacklist_shangbao);
        setActionBar();

        mBlackName = getIntent().getStringExtra(BLACKNAME);
        blacklistReport = (BlacklistReportListBean.BlacklistReport) MyApplication.getFromTransfer(ShangbaoBlacklistDetailActivity.ShangBaoBlacklistItem_Auditing);
        // The reason list request is sent first. Its answer, failed or not, calls initData, which
        // fills the form from the stored report.
        getReportedReasonList();
        initView();
    }

    /** 获取举报原因列表接口 **/

    private void getReportedReasonList() {
        // The HUD key equals the thread name, and the answer is routed by that name to uiSuccess,
        // uiError or uiFailure.
        showProgressHUD("getReportedReasonList");
        String string = PackagePostData.getReportedReasonList();
        netPost("getReportedReasonList", string, ReportedReasonListBean.class);
    }

    /** 用户举报接口 **/

    private final static String BLACKLISTUSERREPORT = "blacklistUserReport";

    private void blacklistUserReport() {
        showProgressHUD(BLACKLISTUSERREPORT);
        // Values are read as currently displayed; the incident time comes from the text view, and
        // a new report sends an empty recUid.
        String string = PackagePostData.blacklistUserReport(etName.getText().toString(),
                etIdentificationCard.getText().toString(), etAddress.getText().toString(),
                reportReasonBuffer.toString(), txHappenTime.getText().toString(), id_pic, agreementOne_pic,
                agreementTwo_pic, blacklistReport == null ? "" : blacklistReport.recUid);
        // Only the thread name of this answer is used; uiSuccess does not read its body.
        netPost(BLACKLISTUSERREPORT, string, ReportedReasonListBean.class);
    }

    // Binds every view and click handler; initData writes to these fields, so this must have run
    // before it does.
    private void initView() {
        etName = (EditText) findViewById(R.id.et_name);
        etIdentificationCard = (EditText) findViewById(R.id.et_identification_card);
        // The intent value only prefills the field; initData overwrites it when the stored report
        // has an id.
        if (!TextUtils.isEmpty(mBlackName))
            etIdentificationCard.setText(mBlackName);
        etAddress = (EditText) findViewById(R.id.et_address);
        reportReasonBtn = (LinearLayout) findViewById(R.id.report_reason_btn);
        reportReasonBtn.setOnClickListener(this);
        txReportReason = (TextView) findViewById(R.id.tx_report_reason);
        happenTimeBtn = (LinearLayout) findViewById(R.id.happen_time_btn);
        happenTimeBtn.setOnClickListener(this);
        txHappenTime = (TextView) findViewById(R.id.tx_happen_time);
        idPicBtn = (LinearLayout) findViewById(R.id.id_pic_btn);
        agreementPicOneBtn = (LinearLayout) findViewById(R.id.agreement_pic_one_btn);
        agreementPicTwoBtn = (LinearLayout) findViewById(R.id.agreement_pic_two_btn);
        idPicBtn.setOnClickListener(this);
        agreementPicOneBtn.setOnClickListener(this);
        agreementPicTwoBtn.setOnClickListener(this);
        idPic = (ImageView) findViewById(R.id.id_pic);
        agreementOnePic = (ImageView) findViewById(R.id.agreement_pic_one);
        agreementTwoPic = (ImageView) findViewById(R.id.agreement_pic_two);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
    }

    // Runs only once the reason list has answered, because stored reasons are matched against
    // reasonList by value; without a list none match. Views from initView must already exist.
    private void initData() {
        if (blacklistReport != null) {
            // Status "1" or "2" makes the form read-only by disabling every input and hiding
            // submit; any other status shows submit.
            if ("1".equals(blacklistReport.isExam) || "2".equals(blacklistReport.isExam)) {
                etName.setEnabled(false);
                submitBtn.setVisibility(View.GONE);
                etIdentificationCard.setEnabled(false);
                etAddress.setEnabled(false);
                reportReasonBtn.setEnabled(false);
                happenTimeBtn.setEnabled(false);
                idPicBtn.setEnabled(false);
                agreementPicOneBtn.setEnabled(false);
                agreementPicTwoBtn.setEnabled(false);
            } else {
                submitBtn.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(blacklistReport.blackName)) {
                etName.setText(blacklistReport.blackName);
            }
            if (!TextUtils.isEmpty(blacklistReport.id)) {
                etIdentificationCard.setText(blacklistReport.id);
            }
            if (!TextUtils.isEmpty(blacklistReport.address)) {
                etAddress.setText(blacklistReport.address);
            }
            // Example: stored "A;C" with list values [A, B, C] gives itemArray [0, 2],
            // reportReasonBuffer "A;C" and display text "A\nC". Stored values missing from the
            // list are dropped.
            if (!TextUtils.isEmpty(blacklistReport.reportedReason)) {
                StringBuffer stringBuffer = new StringBuffer();
                reportReasonBuffer = new StringBuffer();
                String[] reportedReason = blacklistReport.reportedReason.split(";");
                List<Long> itemArray = new ArrayList<Long>();
                for (int j = 0; j < reportedReason.length; j++) {
                    // With no list loaded the inner loop never runs, so nothing is pre-checked and
                    // the reason text stays empty.
                    for (int i = 0; reportedReasonListBean != null && i < reportedReasonListBean.detail.reasonList.size(); i++) {
                        if (reportedReason[j].equals(reportedReasonListBean.detail.reasonList.get(i).value)) {
                            itemArray.add(Long.valueOf(i));
                            if (j == reportedReason.length - 1) {
                                reportReasonBuffer.append(reportedReason[j]);
                                stringBuffer.append(reportedReason[j]);
                            } else {
                                reportReasonBuffer.append(reportedReason[j] + ";");
                                stringBuffer.append(reportedReason[j] + "\n");
                            }
                        }
                    }
                }
                // Positions in reasonList, used to pre-check rows when the reason dialog opens.
                itemSelectId = new long[itemArray.size()];
                for (int i = 0; i < itemSelectId.length; i++) {
                    itemSelectId[i] = itemArray.get(i).longValue();
                }
                txReportReason.setText(stringBuffer.toString());
            }
            if (!TextUtils.isEmpty(blacklistReport.incidentTime)) {
                txHappenTime.setText(blacklistReport.incidentTime);
            }
            // Stored URLs are copied into the upload fields, so resubmitting without new photos
            // keeps them.
            if (!TextUtils.isEmpty(blacklistReport.idPic)) {
                id_pic = blacklistReport.idPic;
                ImageLoader.getInstance().displayImage(blacklistReport.idPic, idPic, Constants.optionIcon);
            }
            if (!TextUtils.isEmpty(blacklistReport.contractPic1)) {
                agreementOne_pic = blacklistReport.contractPic1;
                ImageLoader.getInstance().displayImage(blacklistReport.contractPic1, agreementOnePic, Constants.optionIcon);
            }
            if (!TextUtils.isEmpty(blacklistReport.contractPic2)) {
                agreementTwo_pic = blacklistReport.contractPic2;
                ImageLoader.getInstance().displayImage(blacklistReport.contractPic2, agreementTwoPic, Constants.optionIcon);
            }
        }
    }

    // Positions of the checked reasons, shared by initData, the dialog's confirm listener and the
    // reopened dialog.
    long itemSelectId[] = new long[0];

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.report_reason_btn) {///////////////举报原因//////////////
            // Without a loaded list, the dialog would have no rows and no values to map ids to.
            if (reportedReasonListBean == null || reportedReasonListBean.detail.reasonList == null) {
                Toast.makeText(this, "未获取到举报原因列表！", Toast.LENGTH_SHORT).show();
                return;
            }
            alertDialog = new OFAlertDialog(this);
            alertDialog.setTitles(R.string.report_reason);
            alertDialog.setCustomView(R.layout.report_reason_layout);
            alertDialog.setNegativeButton(null);
            alertDialog.setIcon(0);
            // On confirm, the display text is rebuilt with newlines and the buffer with ";" after
            // each value. ArrayAdapter ids equal row positions, so ids index reasonList directly:
            // ids [0, 2] over [A, B, C] give "A\nC" and "A;C;".
            alertDialog.setPositiveButton(R.string.submit_nomal, new View.OnClickListener() {///////编辑完之后，选中的显示成字符串

                        @Override
                        public void onClick(View v) {
                            reportReasonBuffer = new StringBuffer();
                            if (mlistview.getCheckItemIds().length > 0) {
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < mlistview.getCheckItemIds().length; i++) {
                                    if (i == mlistview.getCheckItemIds().length - 1) {
                                        stringBuffer.append(reportedReasonListBean.detail.reasonList.get((int) mlistview.getCheckItemIds()[i]).value);
                                    } else {
                                        stringBuffer.append(reportedReasonListBean.detail.reasonList.get((int) mlistview.getCheckItemIds()[i]).value + "\n");
                                    }
                                    reportReasonBuffer.append(reportedReasonListBean.detail.reasonList.get((int) mlistview.getCheckItemIds()[i]).value + ";");
                                }
                                txReportReason.setText(stringBuffer);
                            } else {
                                // With nothing checked the text is cleared, so checkIsEmpty then
                                // blocks submit.
                                txReportReason.setText(null);
                            }
                            itemSelectId = mlistview.getCheckItemIds();
                        }
                    });
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
            // The list is looked up only after the dialog has been shown.
            mlistview = (ListView) alertDialog.findViewById(R.id.mlistview);/////////////举报原因//////////////

            // Multiple choice lets the saved positions be re-checked one by one below.
            mlistview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);///////////多选
            mlistview.setAdapter(new ArrayAdapter(BlacklistShangBaoActivity.this, // 设置列表适配器
                    android.R.layout.simple_list_item_multiple_choice, reportedReasonListBean.detail.reasonList));

            if (itemSelectId.length > 0) {
                for (int i = 0; i < itemSelectId.length; i++) {
                    mlistview.setItemChecked((int) itemSelectId[i], true);
                }
            }
        } else if (v.getId() == R.id.happen_time_btn) {
            datePickdialog = new OFDatePicker(this, 0);
            datePickdialog.showDate(new OFDatePicker.DateCallBack() {

                        @Override
                        public void onDateSet(String date) {
                            // Both dates are parsed with the same pattern and compared as millis;
                            // a later day is rejected with a toast, today is accepted, and a parse
                            // error leaves the text unchanged.
                            SimpleDateFormat formater = new SimpleDateFormat(TimeUtil.FORMAT_DATA);
                            String today = TimeUtil.getNowTime(TimeUtil.FORMAT_DATA);
                            try {
                                if (formater.parse(date).getTime() > formater.parse(today).getTime()) {
                                    Toast.makeText(BlacklistShangBaoActivity.this, getString(R.string.not_exceed_data), Toast.LENGTH_SHORT).show();
                                } else {
                                    txHappenTime.setText(date);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

        } else if (v.getId() == R.id.id_pic_btn) {/////身份证
            // The slot is chosen before the picker opens; the upload answer later reads it to
            // place the URL.
            currentSelectType = ID_PHOTO;
            selectPicture();
        } else if (v.getId() == R.id.agreement_pic_one_btn) {
            currentSelectType = AGREEMENT_ONE_PHOTO;
            selectPicture();
        } else if (v.getId() == R.id.agreement_pic_two_btn) {
            currentSelectType = AGREEMENT_TWO_PHOTO;
            selectPicture();
        } else if (v.getId() == R.id.submit_btn) {
            // checkIsEmpty returns true after it has already shown a tip dialog.
            if (!checkIsEmpty()) {
                blacklistUserReport();/****************** 用户举报接口 **********************/
            }
        }

    }

    // Fields are checked in form order and only the first missing one is reported. Of the
    // agreement photos, one is enough.
    private boolean checkIsEmpty() {
        boolean isEmpty = false;
        if (TextUtils.isEmpty(etName.getText().toString())) {
            showTipDialog(String.format(getString(R.string.please_input_content), getString(R.string.name_normal)));
            isEmpty = true;
        } else if (TextUtils.isEmpty(etIdentificationCard.getText().toString())) {
            showTipDialog(String.format(getString(R.string.please_input_content), getString(R.string.identification_card_no_normal)));
            isEmpty = true;
        } else if (TextUtils.isEmpty(etAddress.getText().toString())) {
            showTipDialog(String.format(getString(R.string.please_input_content), getString(R.string.address_normal)));
            isEmpty = true;
        } else if (TextUtils.isEmpty(txReportReason.getText().toString())) {
            showTipDialog(String.format(getString(R.string.please_input_content), getString(R.string.reportReason_normal)));
            isEmpty = true;
        } else if (TextUtils.isEmpty(txHappenTime.getText().toString())) {
            showTipDialog(String.format(getString(R.string.please_input_content), getString(R.string.happenTime_normal)));
            isEmpty = true;
        } else if (TextUtils.isEmpty(id_pic)) {
            showTipDialog(getString(R.string.please_shangchuang_blacklist_picture));
            isEmpty = true;
        }
        else if (TextUtils.isEmpty(agreementOne_pic) && TextUtils.isEmpty(agreementTwo_pic)) {
            showTipDialog(String.format(getString(R.string.please_shangchuang_content), getString(R.string.agreementpic_is_empty)));
            isEmpty = true;
        }
        return isEmpty;
    }

    /******************** 图片保存到服务器 ************************/

    private final static String SAVEFILE = "saveFile";

    // Only one upload is tracked: the answer goes to whatever slot currentSelectType names when it
    // arrives.
    private void toSaveFile(String value) {
        showProgressHUD(SAVEFILE);
        String string = PackagePostData.saveFile(value);
        netPost(SAVEFILE, string, SaveFileBean.class);
    }

    @Override
    public void uiError(NetMessageInfo info) {
        // A failed upload clears that slot's URL, so submit will ask for it again; the image view
        // keeps its picture.
        if (SAVEFILE.equals(info.threadName)) {
            Toast.makeText(this, R.string.updata_picture_fail, Toast.LENGTH_LONG).show();
            if (ID_PHOTO == currentSelectType) {
                id_pic = null;
            } else if (AGREEMENT_ONE_PHOTO == currentSelectType) {
                agreementOne_pic = null;
            } else if (AGREEMENT_TWO_PHOTO == currentSelectType) {
                agreementTwo_pic = null;
            }
        } else if ("getReportedReasonList".equals(info.threadName)) {
            initData();
        }
    }

    @Override
    public void uiFailure(NetMessageInfo info) {
        // The base handling runs first, then the form is filled as on error.
        super.uiFailure(info);
        if ("getReportedReasonList".equals(info.threadName)) {
            initData();
        }
    }

    @Override
    public void uiSuccess(NetMessageInfo info) {
        super.uiSuccess(info);
        if ("getReportedReasonList".equals(info.threadName)) {///////////////////// 获取举报原因列表接口
            // Stored here before initData so stored reasons can be matched to list positions.
            reportedReasonListBean = (ReportedReasonListBean) info.responsebean;
            initData();
        } else if (BLACKLISTUSERREPORT.equals(info.threadName)) {//////////////////// 用户举报接口
            // Only an edited existing report signals RESULT_OK to the caller.
            if (blacklistReport != null) {
                setResult(RESULT_OK);
            }
            Toast.makeText(this, getString(R.string.report_tip_message), Toast.LENGTH_SHORT).show();
            finish();
        } else if (SAVEFILE.equals(info.threadName)) {
            // The server URL is stored and also loaded into the matching preview.
            SaveFileBean saveFileBean = (SaveFileBean) info.responsebean;
            if (ID_PHOTO == currentSelectType) { // 身份证
                id_pic = saveFileBean.detail.fileUrl;
                ImageLoader.getInstance().displayImage(id_pic, idPic, Constants.optionIcon);/******** 加载网络图片 *********/
            } else if (AGREEMENT_ONE_PHOTO == currentSelectType) {
                agreementOne_pic = saveFileBean.detail.fileUrl;
                ImageLoader.getInstance().displayImage(agreementOne_pic, agreementOnePic, Constants.optionIcon);/******** 加载网络图片 *********/
            } else if (AGREEMENT_TWO_PHOTO == currentSelectType) {
                agreementTwo_pic = saveFileBean.detail.fileUrl;
                ImageLoader.getInstance().displayImage(agreementTwo_pic, agreementTwoPic, Constants.optionIcon);/******** 加载网络图片 *********/
            }
        }
    }

    private void selectPicture() {

        // Item 0 of R.array.capture_select opens the camera and item 1 the gallery; other indexes
        // do nothing.
        AlertDialog mImgDialog = new AlertDialog.Builder(this)
                .setItems(R.array.capture_select, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {// 拍照
                            // The camera writes the full image to this file via EXTRA_OUTPUT, and
                            // onActivityResult reads it back under request code 301.
                            sdcardTempFile = new File(CompleteInfomationActivity.PHOTO_DIR, Constants.getPhotoFileName());
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri uri = Uri.fromFile(sdcardTempFile);
                            Log.i("gp", uri.toString());
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, 301);
                        } else if (which == 1) {// 相册选取
                            // The gallery result returns under request code 300; if no app can
                            // handle the intent, a toast is shown instead.
                            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
                            photoPickerIntent.setType("image/*");
                            photoPickerIntent.putExtra("return-data", true);
                            try {
                                startActivityForResult(photoPickerIntent, 300);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(BlacklistShangBaoActivity.this, "获取相册图片失败！", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }

                        }
                    }
                }).create();
        if (!mImgDialog.isShowing()) {
            mImgDialog.show();
        }
    }

    // Path of the pending camera image; it is null until the camera option is chosen or restored
    // from saved state.
    private File sdcardTempFile;

    // The camera may outlive this screen: the file it writes and the slot it fills come back
    // with the recreated screen.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("sdcardTempFile", sdcardTempFile);
        outState.putInt("currentSelectType", currentSelectType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 301 reads the camera file, and 300 decodes the gallery image. Both scale
        // with 800, encode to bytes and upload as Base64. Cancelled results and other codes do
        // nothing.
        Bitmap bitmap = null;
        byte[] temp;
        if (requestCode == 301 && resultCode == RESULT_OK) {// 拍照
            // After a recreation this depends on the file restored in onCreate.
            String cameraFile = sdcardTempFile.getAbsolutePath();
            Utils.dealWithPicture(cameraFile);
            // The EXIF rotation is passed to the scaler so that camera images upload in their
            // shown orientation.
            int angle = MediaUtils.getExifOrientation(cameraFile);
            Bitmap newBitmap = MediaUtils.zoomBitmap(cameraFile, 800, angle);
            temp = MediaUtils.Bitmap2Bytes(newBitmap);
            // URL_SAFE swaps + and / for - and _; without NO_WRAP, the encoded text still contains
            // line breaks.
            toSaveFile(Base64.encodeToString(temp, Base64.URL_SAFE));
        } else if (requestCode == 300 && resultCode == RESULT_OK && null != data) {// 相册
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                try {
                    InputStream is = this.getContentResolver().openInputStream(selectedImage);
                    // decodeStream returns null for data it cannot read as an image; the null
                    // check below handles that case.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(this, "获取相册图片失败！", Toast.LENGTH_SHORT).show();
                }
                if (bitmap != null) {
                    // The gallery path has no EXIF step and scales the decoded bitmap directly.
                    Bitmap newBitmap = MediaUtils.zoomBitmap(bitmap, 800);
                    temp = MediaUtils.Bitmap2Bytes(newBitmap);
                    toSaveFile(Base64.encodeToString(temp, Base64.URL_SAFE));
                } else {
                    Toast.makeText(this, "获取相册图片失败！", Toast.LENGTH_SHORT).show();
                }

            } else {
                // A result without a content URI cannot be read, so it gets the same failure
                // toast.
                Toast.makeText(this, "获取相册图片失败！", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
