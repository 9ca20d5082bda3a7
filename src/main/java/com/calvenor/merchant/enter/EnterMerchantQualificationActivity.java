/*
 * Collects a merchant's qualification details (store name, industry type, business licence fields,
 * validity, phone and certificate images) and sends them with
 * MerchantHttpApi.submitStoreApplyFirstStep. Three intent extras feed it: the industry types, the
 * licence type enums and an optional earlier submission. initViews binds the views and then calls
 * initData, which builds the picker name lists and restores the earlier values. Text edits, picker
 * choices, validity taps, picked dates and picked images each call updateSubmitButton, which
 * enables submit only when the required fields and images are present. Image taps record a slot
 * number in uploadType before opening the upload screen, and the image event that comes back
 * through EventBusHelper is routed by that number.
 */
package com.calvenor.merchant.enter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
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

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.config.AppConfig;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.enter.bean.ApplyEnumBean;
import com.calvenor.merchant.enter.bean.BusinessTypeBean;
import com.calvenor.merchant.enter.bean.SearchModesBean;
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
import com.calvenor.merchant.weight.LinkedOptionsPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the TextWatcher for the address and phone fields, where it only runs the submit
 * check in afterTextChanged. It is also the click listener for the rows, images and submit button
 * registered in initViews, and onClick dispatches them by view id.
 */
public class EnterMerchantQualificationActivity extends BaseActivity implements TextWatcher, View.OnClickListener { //TextWatcher是输入框的监听者.回调方法：beforeTextChanged，onTextChanged，afterTextChanged

    private EditText et_title; //商家名称
    private View vg_industry_type;//行业类型父容器
    private TextView tv_industry_type;//行业类型
    private EditText et_business_license_name;//营业执照名称
    private View vg_business_license_type;//营业执照类型父容器
    private TextView tv_business_license_type;//营业执照类型
    private TextView tv_business_license_code;//营业执照代码父容器的标题
    private EditText et_unified_social_credit_code;//营业执照注册号/统一信用代码
    private EditText et_business_license_address;//营业执照地址
    private View vg_long_term_effective;//是否长期有效父容器
    private CheckBox cb_long_term_effective;//是否长期有效-长期有效button
    private View vg_deadline;//是否长期有效父容器
    private CheckBox cb_deadline;//是否长期有效-截止日期button
    private View vg_business_license_date;//营业执照截止日期父容器--到有效日期
    private TextView tv_business_license_date;//营业执照截止日期
    private EditText et_merchant_phone;//商家电话
    private ImageView iv_business_license;//营业执照扫描件
    private TextView tv_permission_for_opening_bank_txt;//开户许可证-最上边的文字
    private ImageView iv_permission_for_opening_bank_account;//开户许可证扫描件
    private View vg_tax_registration_certificate;//税务登记证
    private ImageView iv_tax_registration_certificate;//税务登记证扫描件
    private View vg_organization_code_certificate;//组织机构代码证
    private ImageView iv_organization_code_certificate;//组织机构代码证扫描件
    private Button btn;//提交

    /**
     * Comes from the intent in initData and must be non-null, because initData loops over it
     * without a check.
     */
    private List<BusinessTypeBean> businessTypeBeans;//行业类型数据
    /**
     * Holds one inner list per main type, with that type's sub-types in getSubType() order.
     * businessSubTypeBeans.get(i).get(j) is the sub-type shown at row j under main row i in the
     * industry picker.
     */
    private List<List<SearchModesBean>> businessSubTypeBeans;//行业类型子类数据

    private List<String> businessTypeNames;//行业类型所有name
    private List<List<String>> businessSubTypeNames;//行业类型子类所有name

    /**
     * Stays null until initData matches a restored business type or the industry picker confirms a
     * choice. Both submit branches read getId() from it.
     */
    private BusinessTypeBean businessTypeBean;//行业类型选中item的id等实体bean
    /**
     * Set by the same id match in initData or by the industry picker. Both submit branches read
     * getId() from it.
     */
    private SearchModesBean subBusinessTypeBean;//行业类型子类选中item的id等实体bean

    private ApplyEnumBean applyEnumBean;//营业执照类型枚举
    private List<ApplyEnumBean.Bean> businessLicencePrimaryTypeEnumArr;//营业执照主类型列表
    private List<ApplyEnumBean.Bean> businessLicenceTypeEnumArr;//营业执照子类型列表
    private List<String> businessLicencePrimaryTypeEnumArrStr;//营业执照主类型(所有项目的name)
    private List<String> businessLicenceTypeEnumArrStr;//营业执照子(所有项目的name，级联用到)

    private ApplyEnumBean.Bean businessLicencePrimaryTypeBean;//营业执照主类型-选中item的id等实体bean
    /**
     * These beans get values only where tv_business_license_type also gets its text, in initData
     * or in the licence picker callback. So whenever that label has text, businessLicenceTypeBean
     * is non-null, which updateSubmitButton and the submit branch depend on.
     */
    private ApplyEnumBean.Bean businessLicenceTypeBean;//营业执照子类型-选中item的id等实体bean

    private StoreStatusBean.Bean storefrontApplyData;//上次提交存储的数据都在里面的

    private String licenseImgUri;//营业执照用于上传的地址

    /**
     * Holds this activity. onClick casts it back to Activity, and the HTTP, toast and dialog calls
     * take it as their Context.
     */
    private Context context;

    /**
     * True from initViews until onDestroy. The HTTP callbacks check it, so a response that arrives
     * after the screen is destroyed shows no toast, calls no finish and does not dismiss the
     * dialog.
     */
    private boolean isCurrent;
    private String bankAccountOpeningPermit;//开户许可证-上传界面选中后的图片链接
    private String taxRegistrationCertificate;//税务登记证-上传界面选中后的图片链接
    private String organizationCodeCertificate;//组织机构代码证-上传界面选中后的图片链接

    private  int validityType = -1;//营业执照有效期：1 永久有效，2 截止日期，-1 未选择
    //暂存路径
    private String businessHintPath = "Business_hint_path.jpg";
    /**
     * These fixed names give one file per image slot. A new pick is saved under its slot's name,
     * and submit rebuilds the path as AppConfig.storageDir plus "/" plus that name. A second pick
     * for the same slot reuses the same name.
     */
    private String permissionHintPath = "Permission_hint_path.jpg";
    private String taxHintPath = "Tax_hint_path.jpg";
    private String organizationHintPath = "Organization_hint_path.jpg";

    /**
     * Tells onEventMainThread which slot the next picked image fills: 4 licence, 5 bank permit, 6
     * tax certificate, 7 organization-code certificate. onClick sets it just before the upload
     * screen opens. With -1 no case of the event switch matches.
     */
    private int uploadType = -1;

    @Override
    public int getContentLayout() {
        return R.layout.activity_enter_merchant_qualification;
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "商家资质信息";
    }

    /**
     * The order inside matters. All views are bound first, because initData writes into them.
     * initData runs next, and the watchers and click listeners are attached only after it returns.
     */
    @Override
    public void initViews(View view) {
        context = this;
        isCurrent = true;
        // Pairs with the unregister in onDestroy. Through this registration the two
        // onEventMainThread handlers receive the picked date and picked images.
        EventBusHelper.getInstance().register(this);//事件绑定

        GeneralToolBar generalToolBar = getToolBar(); //获取公共titleBar


        //TitleBar---------------------------------------------------------------------------------------------------------------------------
        generalToolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col)); //设置title颜色
        generalToolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));// 设置titleBar颜色


        generalToolBar.hideLine();
        // The close icon finishes the screen without submitting anything typed here.
        generalToolBar.setLeftBtn(R.mipmap.nav_icon_close_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //提交第一步---------------------------------------------------------------------------------------------------------------------------
        et_title = (EditText) findViewById(R.id.et_title);
        vg_industry_type = findViewById(R.id.ll_industry_type);
        tv_industry_type = (TextView) findViewById(R.id.tv_industry_type);
        et_business_license_name = (EditText) findViewById(R.id.et_business_license_name);//营业执照名称edit
        vg_business_license_type = findViewById(R.id.ll_business_license_type);
        tv_business_license_type = (TextView) findViewById(R.id.tv_business_license_type);
        tv_business_license_code = (TextView) findViewById(R.id.tv_business_license_code);//营业执照代码父容器的标题
        et_unified_social_credit_code = (EditText) findViewById(R.id.et_unified_social_credit_code);
        et_business_license_address = (EditText) findViewById(R.id.et_business_license_address);
        vg_long_term_effective = findViewById(R.id.ll_long_term_effective);
        cb_long_term_effective = (CheckBox) findViewById(R.id.cb_long_term_effective);
        vg_deadline = findViewById(R.id.ll_deadline);
        cb_deadline = (CheckBox) findViewById(R.id.cb_deadline);
        vg_business_license_date = findViewById(R.id.ll_business_license_date);//营业执照截止日期
        tv_business_license_date = (TextView) findViewById(R.id.tv_business_license_date);//营业执照截止日期
        et_merchant_phone = (EditText) findViewById(R.id.et_merchant_phone);//商家电话
        iv_business_license = (ImageView) findViewById(R.id.iv_business_license);//营业执照扫描件
        tv_permission_for_opening_bank_txt = (TextView) findViewById(R.id.tv_permission_for_opening_bank_txt);//开户许可证文字
        iv_permission_for_opening_bank_account = (ImageView) findViewById(R.id.iv_permission_for_opening_bank_account);//开户许可证
        vg_tax_registration_certificate = findViewById(R.id.ll_tax_registration_certificate);//税务登记证-父容器控制显隐
        iv_tax_registration_certificate = (ImageView) findViewById(R.id.iv_tax_registration_certificate);//税务登记证扫描件
        vg_organization_code_certificate = findViewById(R.id.ll_organization_code_certificate);//组织机构代码证-父容器控制显隐
        iv_organization_code_certificate = (ImageView) findViewById(R.id.iv_organization_code_certificate);//组织机构代码证扫描件
        btn = (Button) findViewById(R.id.btn);
        // No watcher is attached yet, so text restored by initData skips the whitespace stripping
        // below. It also does not trigger updateSubmitButton through a watcher; initData ends with
        // its own call instead.
        initData();


        //处理一系列判断------------------------------------------------------------------------------------------------------------------------------------------------------------------------
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // It reads the field instead of s. When stripping changes the text, setText
                // re-enters this watcher, and the nested pass finds the text equal to its stripped
                // form, so it stops after one level. The pattern is a character class, so it
                // matches one whitespace character or a literal '+', such as the space in "Tea
                // Shop" or the '+' in "A+B". The cursor is moved to the end so typing continues
                // after the last character.
                String text = et_title.getText().toString();
                String stripped = RegexUtils.removeMatches(text, "[\\s+]");
                if (!text.equals(stripped)) {
                    et_title.setText(stripped);
                    et_title.setSelection(stripped.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        // Uses the same stripping as the title. Spaces are also removed again from the licence
        // name at submit.
        et_business_license_name.addTextChangedListener(new TextWatcher() {//营业执照名称
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_business_license_name.getText().toString();
                String stripped = RegexUtils.removeMatches(text, "[\\s+]");
                if (!text.equals(stripped)) {
                    et_business_license_name.setText(stripped);
                    et_business_license_name.setSelection(stripped.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        // Uses the same stripping. Uppercasing happens only at submit, so lowercase letters typed
        // here are shown as typed but sent in uppercase.
        et_unified_social_credit_code.addTextChangedListener(new TextWatcher() {//营业执照注册号
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_unified_social_credit_code.getText().toString();
                String stripped = RegexUtils.removeMatches(text, "[\\s+]");
                if (!text.equals(stripped)) {
                    et_unified_social_credit_code.setText(stripped);
                    et_unified_social_credit_code.setSelection(stripped.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        // Address and phone use the activity's own watcher, so nothing is stripped while typing.
        // The address is only trimmed at submit, and the phone is sent as typed.
        et_business_license_address.addTextChangedListener(this);//营业执照地址
        et_merchant_phone.addTextChangedListener(this);//商家电话

        //--------------------------------------------------------------------------------------------------------------------------------

        vg_industry_type.setOnClickListener(this);//行业类型-parent
        vg_business_license_type.setOnClickListener(this);//营业执照类型
        vg_long_term_effective.setOnClickListener(this);//营业执照截止日期-长期有效
        vg_deadline.setOnClickListener(this);//营业执照截止日期--截止日期
        vg_business_license_date.setOnClickListener(this);//营业执照截止日期-日期
        iv_business_license.setOnClickListener(this);//营业执照扫描件
        iv_permission_for_opening_bank_account.setOnClickListener(this);//开户许可证
        iv_tax_registration_certificate.setOnClickListener(this);//税务登记证
        iv_organization_code_certificate.setOnClickListener(this);//组织机构代码证
        btn.setOnClickListener(this);

    }

    /**
     * 读取传入的数据，准备选择器数据并回显上次选中的类型
     */
    private void initData() {
        // The unchecked cast trusts the caller to put a List of BusinessTypeBean under this key.
        // The loop below calls size() on it, so the extra must be present.
        businessTypeBeans = (List<BusinessTypeBean>) this.getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");//行业类型
        // This extra is optional. When it is absent no field is restored and every selection bean
        // stays null until the user picks.
        storefrontApplyData = (StoreStatusBean.Bean) this.getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_V");//上次提交的内容
        if (storefrontApplyData != null) {
            // Restoring fills the views and sets validityType before the pickers' lists are
            // built. The views must already be bound by initViews.
            fillFromStoreStatus();
        }
        //行业类型选择数据-------------------------------------------------------------------------------------------------------------------------------------------------------------------------
        businessSubTypeBeans = new ArrayList<>();//行业类型
        businessTypeNames = new ArrayList<>();
        businessSubTypeNames = new ArrayList<>();
        // add(i, ...) with i equal to the current size just appends. The name lists keep the same
        // order as businessTypeBeans and businessSubTypeBeans, and the picker callback depends on
        // that shared order.
        for (int i = 0; i < businessTypeBeans.size(); i++) {//所有集合
            businessTypeNames.add(i, businessTypeBeans.get(i).getName());//将所有name添加进去--行业类型主类型
            List<String> beanStr = new ArrayList<>();
            List<SearchModesBean> beans = new ArrayList<>();
            // Reset for each main type, so the label below uses a sub-type name found under this
            // main type. If no sub-type matched, the label ends in "-".
            String searchModeName = "";
            for (SearchModesBean searchModesBean : businessTypeBeans.get(i).getSubType()) {//行业类型子类
                beans.add(searchModesBean);
                beanStr.add(searchModesBean.getSearchModeName());
                if (storefrontApplyData != null) {
                    if (storefrontApplyData.getBusinessSubType() == searchModesBean.getId()) {
                        searchModeName = searchModesBean.getSearchModeName();
                        subBusinessTypeBean = searchModesBean;
                    }
                }
            }
            businessSubTypeBeans.add(beans);
            businessSubTypeNames.add(beanStr);
            if (storefrontApplyData != null) {
                // A match restores both the bean and the label, but no picker position is stored.
                // The industry picker still opens at its first row.
                if (storefrontApplyData.getBusinessType() == businessTypeBeans.get(i).getId()) {
                    businessTypeBean = businessTypeBeans.get(i);
                    tv_industry_type.setText(businessTypeBeans.get(i).getName() + "-" + searchModeName);
                }
            }
        }


        // Required like the industry extra. Both enum lists are iterated without a null check.
        applyEnumBean = (ApplyEnumBean) this.getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_T");//营业执照类型枚举
        businessLicencePrimaryTypeEnumArr = applyEnumBean.getBusinessLicencePrimaryTypeEnumArr();//营业执照主类型列表
        businessLicenceTypeEnumArr = applyEnumBean.getBusinessLicenceTypeEnumArr();//营业执照子类型列表
        businessLicencePrimaryTypeEnumArrStr = new ArrayList<>();//营业执照主类型(所有项目的name)
        businessLicenceTypeEnumArrStr = new ArrayList<>();//营业执照子(所有项目的name)

        // Stay empty unless a restored value equals an enum value. The type label and certificate
        // rows below are restored only when both names were found.
        String primaryTypeName = "";
        String licenceTypeName = "";
        for (ApplyEnumBean.Bean bean : businessLicencePrimaryTypeEnumArr) {
            businessLicencePrimaryTypeEnumArrStr.add(bean.getName());
            if (storefrontApplyData != null) {
                if (storefrontApplyData.getBusinessLicencePrimaryType() == bean.getValue()) {
                    primaryTypeName = bean.getName();
                    businessLicencePrimaryTypeBean = bean;
                }
            }
        }
        for (ApplyEnumBean.Bean bean : businessLicenceTypeEnumArr) {
            businessLicenceTypeEnumArrStr.add(bean.getName());
            if (storefrontApplyData != null) {
                if (storefrontApplyData.getBusinessLicenceType() == bean.getValue()) {
                    licenceTypeName = bean.getName();
                    businessLicenceTypeBean = bean;
                }
            }
        }

        // The hint follows the restored licence type value: 2 and 6 share one text, and any other
        // value gets the other text. Without a restored submission the hint is not set here.
        if (storefrontApplyData != null) {
            if (storefrontApplyData.getBusinessLicenceType() == 2) {
                tv_permission_for_opening_bank_txt.setText("个体工商户如需要对公账户结算的，请上传开户许可证; 对法人个人账户结算的，请上传银行卡照片或者营业执照图片");
            } else if (storefrontApplyData.getBusinessLicenceType() == 6) {
                tv_permission_for_opening_bank_txt.setText("个体工商户如需要对公账户结算的，请上传开户许可证; 对法人个人账户结算的，请上传银行卡照片或者营业执照图片");
            } else {
                tv_permission_for_opening_bank_txt.setText("必须上传银行开户许可证 (2019年后新注册的公司，如已有对公账户却没有开户许可证的，请上传【公司基本存款账户-银行开户回执】)");
            }
        }



        // Here the certificate rows and the code title depend only on whether the primary name
        // contains "普通营业执照".
        if (!TextUtils.isEmpty(primaryTypeName) && !TextUtils.isEmpty(licenceTypeName)) {
            tv_business_license_type.setText(primaryTypeName + "-" + licenceTypeName);
            if (primaryTypeName.contains("普通营业执照")) {

                vg_tax_registration_certificate.setVisibility(View.VISIBLE);
                vg_organization_code_certificate.setVisibility(View.VISIBLE);

                tv_business_license_code.setText("营业执照注册号");
            } else {

                vg_tax_registration_certificate.setVisibility(View.GONE);
                vg_organization_code_certificate.setVisibility(View.GONE);
                tv_business_license_code.setText("统一社会信用代码");
            }
        }

        // This is the first call that can enable the button. The earlier call from
        // fillFromStoreStatus comes before the industry label is restored, so it stops at the
        // empty-label check.
        updateSubmitButton();
    }

    /**
     * 回显上次提交的内容
     */
    private void fillFromStoreStatus() {
        // Each field is written only when the stored value is non-empty. No watcher is attached
        // yet, so these setText calls run neither the stripping nor the submit check.
        if (!TextUtils.isEmpty(storefrontApplyData.getStorefrontName()))
            et_title.setText(storefrontApplyData.getStorefrontName());
        if (!TextUtils.isEmpty(storefrontApplyData.getBusinessLicenceName()))
            et_business_license_name.setText(storefrontApplyData.getBusinessLicenceName());//营业执照名称
        if (!TextUtils.isEmpty(storefrontApplyData.getBusinessLicenceRegister()))
            et_unified_social_credit_code.setText(storefrontApplyData.getBusinessLicenceRegister());
        if (!TextUtils.isEmpty(storefrontApplyData.getBusinessLicenceAddress()))
            et_business_license_address.setText(storefrontApplyData.getBusinessLicenceAddress());

        //营业执照有效期
        if (!TextUtils.isEmpty(storefrontApplyData.getBusinessLicenceExpireAt())) {
            // A stored value containing "永久有效" means there is no end date. validityType has to be
            // set along with the check boxes, because updateSubmitButton and submit read
            // validityType, not the boxes.
            if (storefrontApplyData.getBusinessLicenceExpireAt().contains("永久有效")) {//长期有效
                validityType = 1;
                cb_long_term_effective.setChecked(true);
                cb_deadline.setChecked(false);
                vg_business_license_date.setVisibility(View.GONE);
            } else {//有截止日期了
                validityType = 2;
                cb_deadline.setChecked(true);
                cb_long_term_effective.setChecked(false);
                vg_business_license_date.setVisibility(View.VISIBLE);
                String businessLicenceExpireAt = storefrontApplyData.getBusinessLicenceExpireAt();
                // Only the first three dash-separated parts are kept, so "2030-05-01" is shown
                // unchanged. The value must contain at least two dashes to give three parts.
                if (businessLicenceExpireAt.contains("-")) {
                    String[] dateParts = businessLicenceExpireAt.split("-");
                    tv_business_license_date.setText(dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2]);
                }
            }

        }
        if (!TextUtils.isEmpty(storefrontApplyData.getMerchantPhone()))
            et_merchant_phone.setText(storefrontApplyData.getMerchantPhone());//商家电话

        //营业执照扫描件
        if (!TextUtils.isEmpty(storefrontApplyData.getBusinessLicenceImgUri())) {
            iv_business_license.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The stored value goes into the same field a new pick would fill. It is a server
            // address, so submit sees "http" in it and sends null instead of a file for this slot.
            licenseImgUri = storefrontApplyData.getBusinessLicenceImgUri();
            ImageLoaderHelper.getInstance().displayImage(licenseImgUri, iv_business_license);
        }
        //开户许可证
        if (!TextUtils.isEmpty(storefrontApplyData.getBankAccountOpeningPermit())) {
            iv_permission_for_opening_bank_account.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bankAccountOpeningPermit = storefrontApplyData.getBankAccountOpeningPermit();
            ImageLoaderHelper.getInstance().displayImage(bankAccountOpeningPermit, iv_permission_for_opening_bank_account);
        }
        //税务登记证
        if (!TextUtils.isEmpty(storefrontApplyData.getTaxRegistrationCertificate())) {
            iv_tax_registration_certificate.setScaleType(ImageView.ScaleType.CENTER_CROP);
            taxRegistrationCertificate = storefrontApplyData.getTaxRegistrationCertificate();
            ImageLoaderHelper.getInstance().displayImage(taxRegistrationCertificate, iv_tax_registration_certificate);
        }
        //组织机构代码证
        if (!TextUtils.isEmpty(storefrontApplyData.getOrganizationCodeCertificate())) {
            iv_organization_code_certificate.setScaleType(ImageView.ScaleType.CENTER_CROP);
            organizationCodeCertificate = storefrontApplyData.getOrganizationCodeCertificate();
            ImageLoaderHelper.getInstance().displayImage(organizationCodeCertificate, iv_organization_code_certificate);
        }
        // The industry label is still empty at this point, so the check stops at its first block
        // and disables the button. initData calls it again after the labels are filled.
        updateSubmitButton();
    }

    /**
     * 点击控件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Runs before the switch, so it happens for every tapped target, including the picker rows
        // and the image slots.
        BitmapUtils.hideSoftInput((Activity) context);
        switch (v.getId()) {

            case R.id.ll_industry_type://行业类型parent
                // The picker opens only when industry data exists. onClick passes positions 0, 0,
                // 0 and a null third list, so it always starts at the first main type and its
                // first sub-type, not at the current choice.
                if (businessTypeBeans != null && businessTypeBeans.size() > 0) {
                    if (businessTypeNames != null && businessSubTypeNames != null) {
                        showIndustryTypePickerView(businessTypeNames, businessSubTypeNames, null, 0, 0, 0);
                    }
                }
                break;
            case R.id.ll_business_license_type://营业执照类型
                // Both enum lists and both name lists must be non-empty. Otherwise the tap does
                // nothing.
                if (businessLicencePrimaryTypeEnumArr != null && businessLicencePrimaryTypeEnumArr.size() > 0 && businessLicenceTypeEnumArr != null && businessLicenceTypeEnumArr.size() > 0) {
                    if (businessLicencePrimaryTypeEnumArrStr != null && businessLicencePrimaryTypeEnumArrStr.size() > 0) {
                        if (businessLicenceTypeEnumArrStr != null && businessLicenceTypeEnumArrStr.size() > 0) {
                            showBusinessLicenceTypeOptions(businessLicencePrimaryTypeEnumArrStr, businessLicenceTypeEnumArrStr, null, 0, 0, 0);
                        }
                    }
                }//无数据
                break;
            case R.id.ll_long_term_effective://营业执照有效期-长期有效
                // Hides the date row but keeps any date already in its label. Submit sends "永久有效"
                // whenever validityType is 1, whatever the label holds.
                validityType = 1;
                cb_long_term_effective.setChecked(true);
                cb_deadline.setChecked(false);

                vg_business_license_date.setVisibility(View.GONE);
                updateSubmitButton();
                break;
            case R.id.ll_deadline://营业执照有效期-截止日期
                // Shows the date row. The button stays disabled until tv_business_license_date has
                // text.
                validityType = 2;
                cb_deadline.setChecked(true);
                cb_long_term_effective.setChecked(false);
                vg_business_license_date.setVisibility(View.VISIBLE);
                updateSubmitButton();
                break;
            case R.id.ll_business_license_date://营业执照截止日期-日期
                // No result is requested from the picker screen. The date label changes only in
                // onEventMainThread for DateSelectedEvent.
                Intent intent = new Intent(context, DKYmdPickerActivity.class);
                // buildDateBean returns null while the label is empty. The picker then starts
                // without a DK_Y_M_D extra.
                DKYmdBean ymd = buildDateBean();
                if (ymd != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DK_Y_M_D", ymd);
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;
            case R.id.iv_business_license://营业执照扫描件
                // Must be set before startActivity, because the image event handler reads it to
                // choose the slot. If the user taps another slot before an image arrives, the
                // later tap decides where it goes.
                uploadType = 4;
                DisplayMetrics licenseMetrics = getWindowMetrics();
                LifeUploadBean licenseUpload = new LifeUploadBean();
                licenseUpload.setHeight(licenseMetrics.heightPixels);//设置获取的大小像素

                licenseUpload.setWidth(licenseMetrics.widthPixels);
                // 2 * 1024 * 1024 is 2,097,152 bytes. The four image slots use the same limit, and
                // each setType number matches the uploadType set above it.
                licenseUpload.setMaxSize(2 * 1024 * 1024L);
                licenseUpload.setName("business_license_photo");
                licenseUpload.setType(4);
                Intent licenseIntent = UploadIntentHelper.createUploadIntent();
                licenseIntent.putExtra("ACT_BEAN_EXTRAS_KEY", licenseUpload);
                licenseIntent.putExtra("type", 2);
                startActivity(licenseIntent);
                break;
            case R.id.iv_permission_for_opening_bank_account://开户许可证
                uploadType = 5;
                DisplayMetrics permitMetrics = getWindowMetrics();
                LifeUploadBean permitUpload = new LifeUploadBean();
                permitUpload.setHeight(permitMetrics.heightPixels);//设置获取的大小像素
                permitUpload.setWidth(permitMetrics.widthPixels);
                permitUpload.setMaxSize(2 * 1024 * 1024L);
                permitUpload.setName("permission_for_opening_bank_account_photo");
                permitUpload.setType(5);
                Intent permitIntent = UploadIntentHelper.createUploadIntent();
                permitIntent.putExtra("ACT_BEAN_EXTRAS_KEY", permitUpload);
                permitIntent.putExtra("type", 2);
                startActivity(permitIntent);
                break;
            case R.id.iv_tax_registration_certificate://税务登记证
                uploadType = 6;
                DisplayMetrics taxMetrics = getWindowMetrics();
                LifeUploadBean taxUpload = new LifeUploadBean();
                taxUpload.setHeight(taxMetrics.heightPixels);//设置获取的大小像素
                taxUpload.setWidth(taxMetrics.widthPixels);
                taxUpload.setMaxSize(2 * 1024 * 1024L);
                taxUpload.setName("tax_registration_certificate_photo");
                taxUpload.setType(6);
                Intent taxIntent = UploadIntentHelper.createUploadIntent();
                taxIntent.putExtra("ACT_BEAN_EXTRAS_KEY", taxUpload);
                taxIntent.putExtra("type", 2);
                startActivity(taxIntent);
                break;
            case R.id.iv_organization_code_certificate://组织机构代码证
                uploadType = 7;
                DisplayMetrics orgCodeMetrics = getWindowMetrics();
                LifeUploadBean orgCodeUpload = new LifeUploadBean();
                orgCodeUpload.setHeight(orgCodeMetrics.heightPixels);//设置获取的大小像素
                orgCodeUpload.setWidth(orgCodeMetrics.widthPixels);
                orgCodeUpload.setMaxSize(2 * 1024 * 1024L);
                orgCodeUpload.setName("organization_code_certificate_photo");
                orgCodeUpload.setType(7);
                Intent orgCodeIntent = UploadIntentHelper.createUploadIntent();
                orgCodeIntent.putExtra("ACT_BEAN_EXTRAS_KEY", orgCodeUpload);
                orgCodeIntent.putExtra("type", 2);
                startActivity(orgCodeIntent);
                break;
            case R.id.btn://提交事件
                // The dialog is shown before either request is built. It is dismissed in onFinish,
                // and only while isCurrent is true.
                LoadingDialog.show(context, getString(R.string.life_http_req_submit));

                String licensePath = "";
                String permitPath = "";
                String taxPath = "";
                String organizationPath = "";
                // The submit button is enabled only when updateSubmitButton has seen licenseImgUri and
                // bankAccountOpeningPermit non-empty. A value containing "http" came from the last
                // submission and is already on the server, so null is sent instead of a file. Any
                // other value means a newly picked image. In that case the compressed copy saved
                // under the fixed temp name is uploaded, not the picked original.
                if (licenseImgUri.contains("http")) {
                    licensePath = licenseImgUri;
                } else {
                    licensePath = AppConfig.storageDir + "/" + businessHintPath;
                }
                if (bankAccountOpeningPermit.contains("http")) {
                    permitPath = bankAccountOpeningPermit;
                } else {
                    permitPath = AppConfig.storageDir + "/" + permissionHintPath;
                }

                // Uses the same type test as updateSubmitButton. Once the button is enabled, that
                // method has already required both images for this case, so the non-empty checks
                // here hold whenever the type test does.
                if (tv_business_license_type.getText().toString().contains("普通营业执照") && businessLicenceTypeBean.getValue() !=2 && businessLicenceTypeBean.getValue() !=6
                        && !TextUtils.isEmpty(taxRegistrationCertificate) && !TextUtils.isEmpty(organizationCodeCertificate)) {

                    if (taxRegistrationCertificate.contains("http")) {
                        taxPath = taxRegistrationCertificate;

                    } else {
                        taxPath = AppConfig.storageDir + "/" + taxHintPath;
                    }
                    if (organizationCodeCertificate.contains("http")) {
                        organizationPath = organizationCodeCertificate;
                    } else {
                        organizationPath = AppConfig.storageDir + "/" + organizationHintPath;
                    }
                    // Name fields are trimmed and stripped of spaces. The registration code is
                    // also uppercased, so " 91ab 12 " is sent as "91AB12". The validity is either
                    // "永久有效" or the date label text.
                    MerchantHttpApi.getInstance().submitStoreApplyFirstStep(context, et_title.getText().toString().trim().replace(" ", ""),//商家名称
                            businessLicenceTypeBean.getValue() ==2 || businessLicenceTypeBean.getValue() ==6?1:businessTypeBean.getId(), subBusinessTypeBean.getId(),
                            et_business_license_name.getText().toString().trim().replace(" ", ""),//营业执照主体名称,
                            businessLicencePrimaryTypeBean.getValue(), businessLicenceTypeBean.getValue(),//营业执照类型,
                            et_unified_social_credit_code.getText().toString().trim().toUpperCase().replace(" ", ""),//营业执照类型的注册号
                            et_business_license_address.getText().toString().trim(),//营业执照地址
                            validityType == 1 ? "永久有效" : tv_business_license_date.getText().toString(),//营业执照有效期:永久有效，否则为营业执照的截止日期
                            et_merchant_phone.getText().toString(),//商家电话
                            licensePath.contains("http") ? null : new File(licensePath),//上传营业执照File文件
                            permitPath.contains("http") ? null : new File(permitPath),//上传的开户许可证File文件
                            taxPath.contains("http") ? null : new File(taxPath),//上传的税务登记证照片,没有则不传
                            organizationPath.contains("http") ? null : new File(organizationPath),//上传的组织机构代码证照片,没有则不传
                            new HttpCallback<Object>() {
                                // On success the screen finishes. On failure the server message is
                                // shown and the screen stays open for another attempt.
                                @Override
                                public void onSuccess(int code, Object data) {
                                    if (isCurrent) {
                                        ToastUtils.show(context, "提交成功");
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(int httpStatus, int code, Object data, String msg) {
                                    if (isCurrent) {
                                        ToastUtils.show(context, msg);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    if (isCurrent) {
                                        LoadingDialog.dismiss();
                                    }
                                }
                            });
                } else {//否则不上传税务登记证和组织机构代码证
                    // Covers non-普通 primary types and licence type values 2 and 6. The tax and
                    // organization-code files are sent as null even if the user picked them.
                    MerchantHttpApi.getInstance().submitStoreApplyFirstStep(context, et_title.getText().toString().trim().replace(" ", ""),//商家名称
                            businessTypeBean.getId(), subBusinessTypeBean.getId(),
                            et_business_license_name.getText().toString().trim().replace(" ", ""),//营业执照主体名称,
                            businessLicencePrimaryTypeBean.getValue(), businessLicenceTypeBean.getValue(),//营业执照类型,
                            et_unified_social_credit_code.getText().toString().trim().toUpperCase().replace(" ", ""),//营业执照类型的注册号
                            et_business_license_address.getText().toString().trim(),//营业执照地址
                            validityType == 1 ? "永久有效" : tv_business_license_date.getText().toString(),//营业执照有效期:永久有效，否则为营业执照的截止日期
                            et_merchant_phone.getText().toString(),//商家电话
                            licensePath.contains("http") ? null : new File(licensePath),//上传营业执照File文件
                            permitPath.contains("http") ? null : new File(permitPath),//上传的开户许可证File文件
                            null,//上传的税务登记证照片,没有则不传
                            null,//上传的组织机构代码证照片,没有则不传
                            new HttpCallback<Object>() {
                                @Override
                                public void onSuccess(int code, Object data) {
                                    if (isCurrent) {
                                        ToastUtils.show(context, "提交成功");
                                        finish();

                                    }
                                }

                                @Override
                                public void onFailure(int httpStatus, int code, Object data, String msg) {
                                    if (isCurrent) {
                                        ToastUtils.show(context, msg);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    if (isCurrent) {
                                        LoadingDialog.dismiss();
                                    }
                                }
                            });
                }
                break;
        }
    }

    /**
     * 检查必填项是否填写完整，控制提交按钮是否可用
     */
    private void updateSubmitButton() {
        // A field holding only spaces counts as empty, because trim and space removal run before
        // the test. validityType -1 means neither validity row has been tapped.
        if (
                TextUtils.isEmpty(et_title.getText().toString().trim().replace(" ", "")) //商家名称
                        || TextUtils.isEmpty(tv_industry_type.getText().toString().trim())//行业类型
                        || TextUtils.isEmpty(et_business_license_name.getText().toString().trim().replace(" ", ""))//营业执照主体名称
                        || TextUtils.isEmpty(tv_business_license_type.getText().toString().trim())//营业执照类型
                        || TextUtils.isEmpty(et_unified_social_credit_code.getText().toString().trim().replace(" ", ""))//营业执照类型的注册号
                        || TextUtils.isEmpty(et_business_license_address.getText().toString().trim())//营业执照地址
                        || validityType == -1 //营业执照有效期
                ) {
            btn.setEnabled(false);
            return;
        }
        // When validityType is 1 no date is needed. Since -1 already returned above, the else
        // branch handles validityType 2 and requires a date.
        if (validityType == 1) {
            //永久有效，不需要日期
        } else {//时间
            if (TextUtils.isEmpty(tv_business_license_date.getText().toString().trim())) {
                btn.setEnabled(false);
                return;
            }
        }
        // The phone, the licence image and the bank permit image are always required. If the
        // primary type name contains "普通营业执照" and the licence type is not 2 or 6, the tax and
        // organization-code images are required too.
        if (TextUtils.isEmpty(et_merchant_phone.getText().toString().trim()) //商家电话
                || TextUtils.isEmpty(licenseImgUri)//上传营业执照
                || TextUtils.isEmpty(bankAccountOpeningPermit) || (tv_business_license_type.getText().toString().contains("普通营业执照") && businessLicenceTypeBean.getValue() != 2 && businessLicenceTypeBean.getValue() != 6 && (TextUtils.isEmpty(taxRegistrationCertificate) || TextUtils.isEmpty(organizationCodeCertificate)))//上传的开户许可证

                ) {//普通营业执照还需要税务登记证和组织机构代码证
            btn.setEnabled(false);
            return;
        }
        btn.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    //因为edittext默认走这里----这样筛选就不用每一个EditText都要写一次了
    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitButton();
    }

    //行业类型
    private void showIndustryTypePickerView(final List<String> businessTypeList, final List<List<String>> businessSubTypeList, final List<String> thirdColumnList, int firstPosition, int secondPosition, int thirdPosition) {

        // The callback runs when the user confirms. Without it the beans would keep their previous
        // values while the label showed nothing new.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // options1 and options2 index the lists built in initData, which share one
                // order with the name lists shown in the picker.
                businessTypeBean = businessTypeBeans.get(options1);                      //主类型
                subBusinessTypeBean = businessSubTypeBeans.get(options1).get(options2);    //子类型

                tv_industry_type.setText(businessTypeList.get(options1) + "-" + businessSubTypeList.get(options1).get(options2));
                updateSubmitButton();
            }
        })
                .setSubmitColor(getResources().getColor(R.color.life_them_t4_col))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.life_them_t3_col))//取消按钮文字颜色
                .setDividerColor(getResources().getColor(R.color.dividercolor))//分割线的颜色
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();


        // onClick passes null as the third list, so only the first two columns carry data.
        pvOptions.setPicker(businessTypeList, businessSubTypeList, thirdColumnList);//三级选择器  thirdColumnList

        pvOptions.setSelectOptions(firstPosition, secondPosition, thirdPosition);//设置第一个级联的ID  第二集联的ID
        pvOptions.show();

    }

    //营业执照类型
    private void showBusinessLicenceTypeOptions(final List<String> primaryTypeList, final List<String> licenceTypeList, final List<String> thirdColumnList, int firstPosition, int secondPosition, int thirdPosition) {
        // One-element arrays let the anonymous listeners below change shared state, since captured
        // locals must be effectively final. They are created again on each call, so a lock never
        // carries over to the next time the picker opens.
        final boolean[] typeLocked = new boolean[]{false};
        final int[] lockedTypeRow = new int[1];
        final LinkedOptionsPicker pvLinkOptions = new LinkedOptionsPicker.Builder(context, new LinkedOptionsPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(int options1, int options2, int options3, View v) {
                // options2 indexes businessLicenceTypeEnumArr directly, whatever options1 is. So
                // the second column is one flat list shared by every primary type, in the same
                // order as licenceTypeList.
                businessLicencePrimaryTypeBean = businessLicencePrimaryTypeEnumArr.get(options1);
                businessLicenceTypeBean = businessLicenceTypeEnumArr.get(options2);
                tv_business_license_type.setText(primaryTypeList.get(options1) + "-" + licenceTypeList.get(options2));

                // Tax and organization-code rows are shown only when the primary name contains
                // "普通营业执照" and the licence value is neither 2 nor 6. updateSubmitButton requires
                // those two images under the same rule. The code title is changed only when the
                // primary name contains "普通营业执照"; other primary types leave it as it was.
                if (primaryTypeList.get(options1).contains("普通营业执照")) {
                    if (businessLicenceTypeBean.getValue() ==2 || businessLicenceTypeBean.getValue() ==6 ) {

                        vg_tax_registration_certificate.setVisibility(View.GONE);
                        vg_organization_code_certificate.setVisibility(View.GONE);


                        tv_business_license_code.setText("营业执照注册号");
                    } else {
                        vg_tax_registration_certificate.setVisibility(View.VISIBLE);
                        vg_organization_code_certificate.setVisibility(View.VISIBLE);
                        tv_business_license_code.setText("统一社会信用代码");
                    }
                } else {
                    vg_tax_registration_certificate.setVisibility(View.GONE);
                    vg_organization_code_certificate.setVisibility(View.GONE);
                }

                // Same hint rule as in initData: 2 and 6 share one text, and any other value gets
                // the other.
                if (businessLicenceTypeBean.getValue() ==2 || businessLicenceTypeBean.getValue() ==6  ) {
                    tv_permission_for_opening_bank_txt.setText("个体工商户如需要对公账户结算的，请上传开户许可证; 对法人个人账户结算的，请上传银行卡照片或者营业执照图片");
                } else {
                    tv_permission_for_opening_bank_txt.setText("必须上传银行开户许可证 (2019年后新注册的公司，如已有对公账户却没有开户许可证的，请上传【公司基本存款账户-银行开户回执】)");


                }


                // Rechecks the button, because changing the type can add or remove the two
                // required certificate images.
                updateSubmitButton();
            }
        }

        )
                .setSubmitColor(getResources().getColor(R.color.life_them_t4_col))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.life_them_t3_col))//取消按钮文字颜色
                .setDividerColor(getResources().getColor(R.color.dividercolor))//分割线的颜色
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();


        // The second listener locks the picker when the chosen sub-type has value 2 or 6. It
        // stores that row index in lockedTypeRow and resets the selection to (0, index, 0). While the lock
        // holds, the first listener reapplies the same selection, so the primary column is held at
        // index 0 and the locked sub-type row stays in place. Picking any other sub-type clears
        // the lock.
        pvLinkOptions.setPicker(primaryTypeList, licenceTypeList, thirdColumnList, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int options1) {

                if (typeLocked[0]) {
                    pvLinkOptions.setSelectOptions(0, lockedTypeRow[0], 0);
                }
            }
        }, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {


                ApplyEnumBean.Bean bean = businessLicenceTypeEnumArr.get(index);
                if (bean.getValue() ==2 || bean.getValue() ==6) {//这两种子类型选中后锁定在该项
                    typeLocked[0] = true;
                    lockedTypeRow[0] = index;
                    pvLinkOptions.setSelectOptions(0, index, 0);
                } else {
                    typeLocked[0] = false;
                }
            }
        });
        // onClick passes 0, 0, 0, so the picker opens on the first row of both columns, not on the
        // saved type.
        pvLinkOptions.setSelectOptions(firstPosition, secondPosition, thirdPosition);//设置第一个级联的ID  第二集联的ID
        pvLinkOptions.show();

    }


    //根据已选的截止日期生成日期选择器的初始值
    private DKYmdBean buildDateBean() {
        // Strips the dashes and reads fixed positions. For "2030-05-01" the digits are "20300501",
        // giving year "2030", month "05" and day "01". The text needs at least eight characters
        // after dashes are removed, which the zero-padded date label provides.
        String digits = tv_business_license_date.getText().toString().replace("-", "");
        if (!TextUtils.isEmpty(digits)) {
            DKYmdBean ymdBean = new DKYmdBean();
            ymdBean.setYear(digits.substring(0, 4));
            ymdBean.setMonth(digits.substring(4, 6));
            ymdBean.setDay(digits.substring(6, 8));
            return ymdBean;
        } else {
            return null;
        }
    }


    //营业执照有效期-日期选择返回日期回传
    public void onEventMainThread(final DateSelectedEvent event) {
        // One-digit month and day are zero-padded. For example, 2030, 5, 1 becomes "2030-05-01",
        // which is the format buildDateBean parses back.
        tv_business_license_date.setText(event.getYear() + "-" + (event.getMonth().length() < 2 ? ("0" + event.getMonth()) : event.getMonth()) + "-" + (event.getDay().length() < 2 ? ("0" + event.getDay()) : event.getDay()));
        updateSubmitButton();
    }

    /**
     * 图片选择界面选择照片事件回传
     *
     * @param event
     */

    public void onEventMainThread(final LifeEbUploadIdentityBean event) {
        // An event with an empty path is ignored completely: no slot changes and the button is not
        // rechecked.
        if (!TextUtils.isEmpty(event.getPath())) {
            switch (uploadType) {
                case 4:
                    iv_business_license.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The field keeps the picked original path, which lets updateSubmitButton see
                    // the slot as filled. The preview and the upload both use the copy saved under
                    // businessHintPath. The decoded bitmap is passed to saveBitmap with 70 and the
                    // slot's fixed name.
                    licenseImgUri = event.getPath();
                    Bitmap licenseBitmap = BitmapUtils.decodeFileWithOrientation(licenseImgUri, true);//处理成bitmap
                    //这里需要用到的bitmap存到本地
                    String licenseCopyPath = BitmapUtils.saveBitmap(licenseBitmap, 70, businessHintPath);//输入一个bitmap和文件名，得到一个本地路径
                    ImageLoaderHelper.getInstance().showLocalImage(licenseCopyPath, iv_business_license);
                    break;
                case 5:
                    // Same steps as case 4, for the bank permit slot and permissionHintPath.
                    iv_permission_for_opening_bank_account.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bankAccountOpeningPermit = event.getPath();
                    Bitmap openingBitmap = BitmapUtils.decodeFileWithOrientation(bankAccountOpeningPermit, true);//处理成bitmap
                    //这里需要用到的bitmap存到本地
                    String permitCopyPath = BitmapUtils.saveBitmap(openingBitmap, 70, permissionHintPath);//输入一个bitmap和文件名，得到一个本地路径
                    ImageLoaderHelper.getInstance().showLocalImage(permitCopyPath, iv_permission_for_opening_bank_account);
                    break;
                case 6:
                    // Same steps, for the tax certificate slot and taxHintPath.
                    iv_tax_registration_certificate.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    taxRegistrationCertificate = event.getPath();
                    Bitmap taxBitmap = BitmapUtils.decodeFileWithOrientation(taxRegistrationCertificate, true);//处理成bitmap
                    //这里需要用到的bitmap存到本地
                    String taxCopyPath = BitmapUtils.saveBitmap(taxBitmap, 70, taxHintPath);//输入一个bitmap和文件名，得到一个本地路径
                    ImageLoaderHelper.getInstance().showLocalImage(taxCopyPath, iv_tax_registration_certificate);
                    break;
                case 7:
                    // Same steps, for the organization-code slot and organizationHintPath.
                    iv_organization_code_certificate.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    organizationCodeCertificate = event.getPath();
                    Bitmap organizationBitmap = BitmapUtils.decodeFileWithOrientation(organizationCodeCertificate, true);//处理成bitmap
                    //这里需要用到的bitmap存到本地
                    String organizationCopyPath = BitmapUtils.saveBitmap(organizationBitmap, 70, organizationHintPath);//输入一个bitmap和文件名，得到一个本地路径
                    ImageLoaderHelper.getInstance().showLocalImage(organizationCopyPath, iv_organization_code_certificate);
                    break;
            }

            // Runs for any non-empty path, including when uploadType matched no case and nothing
            // changed.
            updateSubmitButton();
        }
    }

    /**
     * 窗口的设备参数
     *
     * @return
     */
    private DisplayMetrics getWindowMetrics() {
        // Reads the default display's size in pixels. Each upload request sends it as the
        // LifeUploadBean height and width.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    @Override
    protected void onDestroy() {
        // Clearing isCurrent makes late HTTP callbacks skip their UI work. The unregister pairs
        // with the register in initViews.
        super.onDestroy();
        isCurrent = false;
        EventBusHelper.getInstance().unregister(this);

    }
}
