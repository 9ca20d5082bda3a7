/*
 * Collects the legal person's details for a business store application and submits them as the
 * second step of that application. Previous data from a serialized store-status extra, if present,
 * fills the form, and an enum extra supplies the certificate types. Text watchers, click handlers
 * and two bus events (a picked date and a picked photo) all update shared fields and then call
 * updateSubmitButton, which enables submission only when every required value is present. Photos
 * are picked on a separate upload screen; the slot that launched it is kept in upLoadPhotoType so
 * the returning event is routed to the right image. Submission sends text fields plus up to three
 * image files, and callbacks only touch the UI while the activity is still active.
 */
package com.calvenor.merchant.enter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.config.AppConfig;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.enter.bean.ApplyEnumBean;
import com.calvenor.merchant.enter.bean.StoreStatusBean;
import com.calvenor.merchant.enter.picker.DKYmdPickerActivity;
import com.calvenor.merchant.enter.picker.bean.DKYmdBean;
import com.calvenor.merchant.enter.picker.bean.DateSelectedEvent;
import com.calvenor.merchant.function.bean.LifeEbUploadIdentityBean;
import com.calvenor.merchant.function.bean.LifeUploadBean;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.utils.BitmapUtils;
import com.calvenor.merchant.utils.ImageLoaderHelper;
import com.calvenor.merchant.utils.RegexUtils;
import com.calvenor.merchant.utils.UploadIntentHelper;

import java.io.File;
import java.util.List;

/**
 * <p>
 * 企业入驻  ---法人信息
 */
public class EnterLegalPersonInformationActivity extends BaseActivity implements View.OnClickListener {

    private Context      context;
    /**
     * Set true in initViews and false in onDestroy; the HTTP callbacks check it so that a response
     * arriving after the activity is destroyed does not show toasts, finish or dismiss the dialog.
     */
    private boolean      active;
    //提交
    private Button     btn;
    private EditText   et_name;
    private TextView   tv_phone;
    private View       ll_certificate_type;
    private TextView   tv_certificate_type;
    private EditText   et_certificate_number;
    private View       ll_long_term_effective;
    private CheckBox   cb_long_term_effective;
    private View       ll_deadline;
    private CheckBox   cb_deadline;
    private View       ll_credentials_date;
    private TextView   tv_credentials_date;
    private ImageView iv_front_photo, iv_reverse_photo, iv_holding_photos;

    private ApplyEnumBean            applyEnum;
    private StoreStatusBean.Bean     storefrontApplyData;
    /**
     * Filled from applyEnum in the same loop that builds cardTypeNames, so index i in one always
     * matches index i in the other; the dialog relies on this to map a tapped row back to its
     * bean.
     */
    private List<ApplyEnumBean.Bean> cardTypeEnums;
    private String[]                 cardTypeNames;

    //卡类型的选择
    private ApplyEnumBean.Bean selectedCardType;

    /**
     * -1 means no choice yet and keeps the button disabled; 1 is long-term (no date needed), 2
     * requires a date in tv_credentials_date.
     */
    private int certificateValidity = -1;//证件有效期   1长期 2ti确定日期

    //照片的路径
    private int    upLoadPhotoType = -1;
    private String frontImagePath, reverseImagePath, holdingImagePath;
    /**
     * Fixed file names for the compressed copies; the submit step rebuilds the local file path
     * from storageDir plus these names rather than using the picked paths.
     */
    private String frontImageName   = "Corporation_card_face_path.jpg";
    private String reverseImageName = "Reverse_Photo_Path.jpg";
    private String holdingImageName = "CorporationId_Card_Path.jpg";

    @Override
    public int getContentLayout() {
        return R.layout.activity_enter_person_information;
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "法人基本信息";
    }

    @Override
    public void initViews(View view) {
        context = this;
        active = true;
        // Registration is needed for both onEventMainThread methods to receive the date and photo
        // events; it is undone in onDestroy.
        EventBusHelper.getInstance().register(this);

        GeneralToolBar generalToolBar = getToolBar();
        generalToolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        generalToolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        generalToolBar.hideLine();
        generalToolBar.setLeftBtn(R.mipmap.nav_icon_close_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        et_name = (EditText) findViewById(R.id.et_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ll_certificate_type = findViewById(R.id.ll_certificate_type);
        tv_certificate_type = (TextView) findViewById(R.id.tv_certificate_type);

        et_certificate_number = (EditText) findViewById(R.id.et_certificate_number);

        ll_long_term_effective = findViewById(R.id.ll_long_term_effective);
        cb_long_term_effective = (CheckBox) findViewById(R.id.cb_long_term_effective);

        ll_deadline = findViewById(R.id.ll_deadline);
        cb_deadline = (CheckBox) findViewById(R.id.cb_deadline);

        ll_credentials_date = findViewById(R.id.ll_credentials_date);
        tv_credentials_date = (TextView) findViewById(R.id.tv_credentials_date);

        iv_front_photo = (ImageView) findViewById(R.id.iv_front_photo);
        iv_reverse_photo = (ImageView) findViewById(R.id.iv_reverse_photo);
        iv_holding_photos = (ImageView) findViewById(R.id.iv_holding_photos);

        btn = (Button) findViewById(R.id.btn);
        // Called after every view is looked up, because the prefill writes into those views; the
        // text watchers are added afterwards, so the prefilled name and number are not filtered by
        // them.
        initData();

        //监听  法人姓名
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = et_name.getText().toString();
                // The pattern removes whitespace and plus signs. Calling setText fires this
                // watcher again, but on that pass nothing is removed, so the recursion stops after
                // one round; setSelection puts the cursor back at the end.
                String stripped = RegexUtils.removeMatches(name, "[\\s+]");
                if (!name.equals(stripped)) {
                    et_name.setText(stripped);
                    et_name.setSelection(stripped.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });


        //证件号的控制
        et_certificate_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The allowed characters depend on the type chosen at the moment of typing: for
                // value 1 only digits and X or x survive, so typing "12a" leaves "12"; for any
                // other type or no type, digits and ASCII letters survive.
                if (selectedCardType != null && selectedCardType.getValue() == 1) {
                    //证件号的控制  0-9  X x
                    String text = et_certificate_number.getText().toString();
                    //身份证，只能是数字 或者 X x
                    String filtered = RegexUtils.removeMatches(text, "[^0-9xX]");
                    if (!text.equals(filtered)) {
                        et_certificate_number.setText(filtered);
                        et_certificate_number.setSelection(filtered.length());
                    }
                } else {
                    //证件号的控制
                    String text = et_certificate_number.getText().toString();
                    //除身份证类型外  可以是数字，字母
                    String filtered = RegexUtils.removeMatches(text, "[^0-9A-Za-z]");
                    if (!text.equals(filtered)) {
                        et_certificate_number.setText(filtered);
                        et_certificate_number.setSelection(filtered.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });


        //证件类型  选择
        ll_certificate_type.setOnClickListener(this);

        //日期
        ll_credentials_date.setOnClickListener(this);

        //长期
        ll_long_term_effective.setOnClickListener(this);

        //截止日
        ll_deadline.setOnClickListener(this);

        //三张照片
        iv_front_photo.setOnClickListener(this);
        iv_reverse_photo.setOnClickListener(this);
        iv_holding_photos.setOnClickListener(this);

        //下一步
        btn.setOnClickListener(this);


    }


    private void initData() {
        // Optional: when absent, the form starts empty and only the card-type list is filled.
        storefrontApplyData = (StoreStatusBean.Bean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_V");
        if (storefrontApplyData != null) {
            fillFromStoreStatus();
        }

        // Unlike the store data this extra is not null-checked, so callers must always supply it.
        applyEnum = (ApplyEnumBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_T");

        //证件类型集合
        cardTypeEnums = applyEnum.getCorporationCardTypeEnumArr();
        if (cardTypeEnums != null) {
            cardTypeNames = new String[cardTypeEnums.size()];

            for (int i = 0; i < cardTypeEnums.size(); i++) {
                cardTypeNames[i] = cardTypeEnums.get(i).getName();

                // The stored card type is matched by value. With no match, selectedCardType stays
                // null and the type text empty, so the button stays disabled until a type is chosen.
                if (storefrontApplyData != null && storefrontApplyData.getCorporationCardType() == cardTypeEnums.get(i).getValue()) {
                    selectedCardType = cardTypeEnums.get(i);
                    tv_certificate_type.setText(cardTypeEnums.get(i).getName());
                }
            }

        }

        // This call matters when prefilled: the call inside fillFromStoreStatus runs before the
        // card type text is set here, so only this one can enable the button.
        updateSubmitButton();
    }


    /**
     * Copies only non-empty values, so blank server fields leave the layout defaults. The phone is
     * only ever set here in this class, and updateSubmitButton requires it.
     */
    private void fillFromStoreStatus() {
        if (!TextUtils.isEmpty(storefrontApplyData.getCorporationName())) {
            et_name.setText(storefrontApplyData.getCorporationName());
        }

        if (!TextUtils.isEmpty(storefrontApplyData.getTelephone())) {
            tv_phone.setText(storefrontApplyData.getTelephone());
        }

        if (!TextUtils.isEmpty(storefrontApplyData.getCorporationIdCard())) {
            et_certificate_number.setText(storefrontApplyData.getCorporationIdCard());
        }

        if (!TextUtils.isEmpty(storefrontApplyData.getCorporationCardExpireAt())) {
            //结束日期，若非长期,则为展示字符串的年月日
            if (storefrontApplyData.getCorporationCardExpireAt().contains("永久有效")) {
                certificateValidity = 1;
                cb_long_term_effective.setChecked(true);
                cb_deadline.setChecked(false);
                ll_credentials_date.setVisibility(View.GONE);
            } else {
                certificateValidity = 2;
                cb_deadline.setChecked(true);
                cb_long_term_effective.setChecked(false);
                ll_credentials_date.setVisibility(View.VISIBLE);

                // Rebuilds the shown date from the first three dash-separated parts, so a value in
                // yyyy-MM-dd form is shown unchanged. Text without a dash leaves the date row
                // empty and the button disabled until a date is picked.
                if (storefrontApplyData.getCorporationCardExpireAt().contains("-")) {
                    String[] dateParts = storefrontApplyData.getCorporationCardExpireAt().split("-");
                    tv_credentials_date.setText(dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2]);
                }

            }

        }

        //三个路径
        if (!TextUtils.isEmpty(storefrontApplyData.getCorporationCardFaceImgUri())) {
            iv_front_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A stored server URI is kept as the path; at submit time a path containing "http"
            // means this image is not sent again as a file.
            frontImagePath = storefrontApplyData.getCorporationCardFaceImgUri();
            ImageLoaderHelper.getInstance().displayImage(frontImagePath, iv_front_photo);
        }


        if (!TextUtils.isEmpty(storefrontApplyData.getCorporationCardEmblemImgUri())) {
            iv_reverse_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            reverseImagePath = storefrontApplyData.getCorporationCardEmblemImgUri();
            ImageLoaderHelper.getInstance().displayImage(reverseImagePath, iv_reverse_photo);
        }

        if (!TextUtils.isEmpty(storefrontApplyData.getCorporationIdCardImgUri())) {
            iv_holding_photos.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holdingImagePath = storefrontApplyData.getCorporationIdCardImgUri();
            ImageLoaderHelper.getInstance().displayImage(holdingImagePath, iv_holding_photos);
        }


        updateSubmitButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_certificate_type:
                if (cardTypeEnums != null && cardTypeEnums.size() > 0) {
                    if (cardTypeNames != null) {
                        // Opens only when at least one type exists; with a null or empty list the
                        // row ignores taps.
                        showCardTypeDialog("请选择证件类型", cardTypeNames, tv_certificate_type);
                    }
                }
                break;

            case R.id.ll_credentials_date:
                Intent pickerIntent = new Intent(context, DKYmdPickerActivity.class);
                // Passes the currently shown date so the picker can open at it; with no date yet
                // the picker is started without the extra.
                DKYmdBean dkYmdBean = buildCredentialsDate();
                if (dkYmdBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DK_Y_M_D", dkYmdBean);
                    pickerIntent.putExtras(bundle);
                }
                startActivity(pickerIntent);
                break;
            case R.id.ll_long_term_effective:
                // The two check boxes act as a radio pair: checking one always unchecks the other,
                // and the date row is shown only for the fixed-date choice.
                certificateValidity = 1;
                cb_long_term_effective.setChecked(true);
                cb_deadline.setChecked(false);
                ll_credentials_date.setVisibility(View.GONE);
                updateSubmitButton();
                break;
            case R.id.ll_deadline:
                certificateValidity = 2;
                cb_deadline.setChecked(true);
                cb_long_term_effective.setChecked(false);
                ll_credentials_date.setVisibility(View.VISIBLE);
                updateSubmitButton();
                break;
            case R.id.iv_front_photo:
                // Set before launching so the upload event that comes back is stored in the front
                // slot.
                upLoadPhotoType = 8;

                DisplayMetrics frontMetrics = getDisplayMetrics();
                LifeUploadBean frontUpload = new LifeUploadBean();
                frontUpload.setHeight(frontMetrics.heightPixels);
                frontUpload.setWidth(frontMetrics.widthPixels);
                // 2 * 1024 * 1024 = 2,097,152 bytes, passed as the upload size limit; the screen's
                // pixel size is passed as the target dimensions.
                frontUpload.setMaxSize(2 * 1024 * 1024L);
                frontUpload.setName("front_photo");
                frontUpload.setType(8);

                Intent frontIntent = UploadIntentHelper.createUploadIntent();
                frontIntent.putExtra("ACT_BEAN_EXTRAS_KEY", frontUpload);
                frontIntent.putExtra("type", 2);
                this.startActivity(frontIntent);
                break;

            case R.id.iv_reverse_photo:
                upLoadPhotoType = 9;

                DisplayMetrics reverseMetrics = getDisplayMetrics();
                LifeUploadBean reverseUpload = new LifeUploadBean();
                reverseUpload.setHeight(reverseMetrics.heightPixels);
                reverseUpload.setWidth(reverseMetrics.widthPixels);
                reverseUpload.setMaxSize(2 * 1024 * 1024L);
                reverseUpload.setName("reverse_photo");
                reverseUpload.setType(9);

                Intent reverseIntent = UploadIntentHelper.createUploadIntent();
                reverseIntent.putExtra("ACT_BEAN_EXTRAS_KEY", reverseUpload);
                reverseIntent.putExtra("type", 2);
                this.startActivity(reverseIntent);
                break;

            case R.id.iv_holding_photos:
                upLoadPhotoType = 10;

                DisplayMetrics holdingMetrics = getDisplayMetrics();
                LifeUploadBean holdingUpload = new LifeUploadBean();
                holdingUpload.setHeight(holdingMetrics.heightPixels);
                holdingUpload.setWidth(holdingMetrics.widthPixels);
                holdingUpload.setMaxSize(2 * 1024 * 1024L);
                holdingUpload.setName("holding_photos");
                holdingUpload.setType(10);

                Intent holdingIntent = UploadIntentHelper.createUploadIntent();
                holdingIntent.putExtra("ACT_BEAN_EXTRAS_KEY", holdingUpload);
                holdingIntent.putExtra("type", 2);
                this.startActivity(holdingIntent);
                break;

            case R.id.btn:
                // Reached only while the button is enabled, which guarantees all three image paths
                // are non-empty and a card type is selected.
                LoadingDialog.show(context, getString(R.string.life_http_req_submit));

                // A path with "http" is a server image and is kept as a URL; otherwise the
                // compressed copy saved under storageDir with the fixed name is used, not the
                // originally picked file.
                String frontStr = frontImagePath.contains("http") ? frontImagePath : AppConfig.storageDir + "/" + frontImageName;
                String reverseStr = reverseImagePath.contains("http") ? reverseImagePath : AppConfig.storageDir + "/" + reverseImageName;
                String holderStr = holdingImagePath.contains("http") ? holdingImagePath : AppConfig.storageDir + "/" + holdingImageName;

                // The name is sent with all spaces removed and the number trimmed, upper-cased and
                // space-free, so a trailing "x" on an ID number is sent as "X". Images already on
                // the server are sent as null files.
                MerchantHttpApi.getInstance().submitStoreApplySecondStep(context,
                        //法人姓名
                        et_name.getText().toString().trim().replace(" ", ""),
                        //证件类型
                        selectedCardType.getValue(),
                        //证件号
                        et_certificate_number.getText().toString().trim().toUpperCase().replace(" ", ""),
                        //证件有效期(  长期    (如果为长期 提交:永久有效)，   yyyy-mm-dd 格式
                        certificateValidity == 1 ? "永久有效" : tv_credentials_date.getText().toString(),
                        //正面
                        frontStr.contains("http") ? null : new File(frontStr),
                        //反面
                        reverseStr.contains("http") ? null : new File(reverseStr),
                        //手持证件照
                        holderStr.contains("http") ? null : new File(holderStr),
                        new HttpCallback<Object>() {

                            @Override
                            public void onSuccess(int code, Object data) {
                                if (active) {
                                    ToastUtils.show(context, "提交成功");
                                    // Closes the form only after a successful submit; a failure
                                    // keeps it open with the server message so the user can retry.
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(int httpStatus, int code, Object errData, String msg) {
                                if (active) {
                                    ToastUtils.show(context, msg);
                                }
                            }

                            @Override
                            public void onFinish() {
                                if (active) {
                                    LoadingDialog.dismiss();
                                }
                            }
                        });
                break;
        }
    }

    //是否可以注册
    private void updateSubmitButton() {

        //法人姓名   非空验证
        String name = et_name.getText().toString().trim().replace(" ", "");
        String phone = tv_phone.getText().toString().trim();
        String cardType = tv_certificate_type.getText().toString().trim();
        String certificateNumber = et_certificate_number.getText().toString().trim();


        if (!TextUtils.isEmpty(name) &&
                !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(cardType) &&
                !TextUtils.isEmpty(certificateNumber) && certificateValidity != -1 &&
                ((certificateValidity == 1) || (!TextUtils.isEmpty(tv_credentials_date.getText().toString().trim())))
                && !TextUtils.isEmpty(frontImagePath)
                && !TextUtils.isEmpty(reverseImagePath)
                && !TextUtils.isEmpty(holdingImagePath)
                ) {
            btn.setEnabled(true);
        } else {
            btn.setEnabled(false);
        }
    }


    /**
     * Writes the tapped name into the given view and maps the row index back to cardTypeEnums; the
     * number field is cleared on a first pick or when the type value changes, since the two types
     * allow different characters.
     */
    private void showCardTypeDialog(String title, final String[] items, final TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                textView.setText(items[which]);

                //比较两个类型是否相同
                //不一样了，就清空证件号
                if (selectedCardType == null || selectedCardType.getValue() != cardTypeEnums.get(which).getValue()) {
                    et_certificate_number.setText("");
                }

                //得到value
                selectedCardType = cardTypeEnums.get(which);

                updateSubmitButton();
            }
        });
        builder.create();
        builder.show();
    }

    //是否已经选择了日期
    private DKYmdBean buildCredentialsDate() {
        // Removing the dashes from a yyyy-MM-dd date leaves eight characters yyyyMMdd, sliced as
        // year 0-4, month 4-6, day 6-8; a shorter non-empty text would make substring throw, so
        // the shown date must keep that padded form.
        String credentialsDate = tv_credentials_date.getText().toString().replace("-", "");
        if (!TextUtils.isEmpty(credentialsDate)) {
            DKYmdBean bean = new DKYmdBean();
            bean.setYear(credentialsDate.substring(0, 4));
            bean.setMonth(credentialsDate.substring(4, 6));
            bean.setDay(credentialsDate.substring(6, 8));
            return bean;
        }
        return null;
    }


    /**
     * 选择的时间
     *
     * @param event
     */
    public void onEventMainThread(DateSelectedEvent event) {
        // A one-digit month or day gets a leading "0", so "3" becomes "03". The 8-character layout
        // that buildCredentialsDate slices depends on this.
        String format = event.getYear() + "-" + (event.getMonth().length() < 2 ? "0" + event.getMonth() : event.getMonth()) + "-" +
                (event.getDay().length() < 2 ? "0" + event.getDay() : event.getDay());

        tv_credentials_date.setText(format);

        updateSubmitButton();
    }


    /**
     * Delivered after the upload screen returns a file. An empty path is ignored and leaves the
     * slot and button state unchanged.
     */
    public void onEventMainThread(LifeEbUploadIdentityBean eb) {
        if (TextUtils.isEmpty(eb.getPath())) {
            return;
        }

        switch (upLoadPhotoType) {
            case 8://正面
                iv_front_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                frontImagePath = eb.getPath();
                //保存
                Bitmap frontBitmap = BitmapUtils.decodeFileWithOrientation(frontImagePath, true);
                // The copy is saved at quality 80 under the fixed name that the submit step looks
                // up under storageDir.
                String frontPath = BitmapUtils.saveBitmap(frontBitmap, 80, frontImageName);
                ImageLoaderHelper.getInstance().showLocalImage(frontPath, iv_front_photo);
                break;
            case 9://反面

                iv_reverse_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                reverseImagePath = eb.getPath();

                Bitmap reverseBitmap = BitmapUtils.decodeFileWithOrientation(reverseImagePath, true);
                String reversePath = BitmapUtils.saveBitmap(reverseBitmap, 80, reverseImageName);
                ImageLoaderHelper.getInstance().showLocalImage(reversePath, iv_reverse_photo);
                break;
            case 10: //拿证件照
                iv_holding_photos.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holdingImagePath = eb.getPath();

                Bitmap holdingBitmap = BitmapUtils.decodeFileWithOrientation(holdingImagePath, true);
                String holdingPath = BitmapUtils.saveBitmap(holdingBitmap, 80, holdingImageName);
                ImageLoaderHelper.getInstance().showLocalImage(holdingPath, iv_holding_photos);
                break;
        }

        updateSubmitButton();
    }

    /**
     * Reads the default display's size in pixels, used as the upload width and height for each
     * photo slot.
     */
    private DisplayMetrics getDisplayMetrics() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);

        return metric;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before unregistering so pending HTTP callbacks stop updating the UI, and no
        // further bus events reach this destroyed instance.
        active = false;
        EventBusHelper.getInstance().unregister(this);
    }
}
