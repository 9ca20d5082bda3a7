/*
 * Collects and checks a merchant's business-licence qualification data for one step of a
 * multi-step enrollment screen. initViews binds the views, then initData reads the licence-type
 * lists and any saved application from the host activity's intent, fills and locks fields from
 * either the constructor's AuthDetailBean or that saved application, and preselects the licence
 * type. Each edit, whether typed text, validity choice, type picker, date or upload result, ends
 * in updateNextButton, which tells the ToggleListener whether every required field is present. The
 * date picker and the upload screen are separate activities whose results arrive as bus events;
 * datePending and pendingUploadTypeCode record which request is open so that a result lands in the
 * right field. collectStoreStatus writes the edited values back into the saved application bean
 * and returns it.
 */
package com.calvenor.merchant.enter.fragment;

import android.annotation.SuppressLint;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dk.frame.even.EventBusHelper;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseFragment;
import com.calvenor.merchant.enter.EnterLegalizeActivity;
import com.calvenor.merchant.enter.bean.ApplyEnumBean;
import com.calvenor.merchant.enter.bean.AuthDetailBean;
import com.calvenor.merchant.enter.bean.StoreStatusBean;
import com.calvenor.merchant.enter.callback.ToggleListener;
import com.calvenor.merchant.enter.picker.DKYmdPickerActivity;
import com.calvenor.merchant.enter.picker.bean.DKYmdBean;
import com.calvenor.merchant.enter.picker.bean.DateSelectedEvent;
import com.calvenor.merchant.function.bean.LifeEbUploadIdentityBean;
import com.calvenor.merchant.function.bean.LifeUploadBean;
import com.calvenor.merchant.utils.BitmapUtils;
import com.calvenor.merchant.utils.ImageLoaderHelper;
import com.calvenor.merchant.utils.RegexUtils;
import com.calvenor.merchant.utils.UploadIntentHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * DESCRIPTION: 商户资质信息类
 */
@SuppressLint("ValidFragment")
public class MerchantQualificationFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    /**
     * Set from the host activity in initViews and used for starting activities, building the
     * picker and reading screen metrics, so none of those work before initViews has run.
     */
    private Context context;
    private boolean attached;
    ToggleListener listener;
    /**
     * 商户名称
     */
    private EditText etBusinessLicenseName;
    /**
     * 商户类型（营业执照类型）
     */
    private View llBusinessLicenseType;
    private TextView tvBusinessLicenseType;
    /**
     * 统一社会信用代码
     */
    private EditText etUnifiedSocialCreditCode;
    /**
     * 商户地址
     */
    private EditText etBusinessLicenseAddress;
    /**
     * 营业执照有效期
     */
    private View llLongTermEffective;
    private CheckBox cbLongTermEffective;
    private View llDeadline;
    private CheckBox cbDeadline;
    private View llBusinessLicenseDate;
    private TextView tvBusinessLicenseDate;
    /**
     * 商户联系方式
     */
    private EditText etMerchantPhone;
    /**
     * 营业执照
     */
    private ImageView ivBusinessLicense;

    /**
     * 开户许可证
     */
    private ImageView ivPermissionForOpeningBankAccount;
    /**
     * 税务证
     */
    private View llTaxRegistrationCertificate;
    private ImageView ivTaxRegistrationCertificate;
    /**
     * 组织机构代码证
     */
    private View llOrganizationCodeCertificate;
    private ImageView ivOrganizationCodeCertificate;

    /**
     * 营业执照类型参数
     */
    private ApplyEnumBean applyEnum;
    /**
     * 一级类目列表
     */
    private List<ApplyEnumBean.Bean> primaryTypeEnums;
    /**
     * 二级类目列表
     */
    private List<ApplyEnumBean.Bean> typeEnums;
    /**
     * 商店数据
     */
    private StoreStatusBean.Bean storefrontApplyData;
    /**
     * 有效期限制类型
     */
    private int validityType = -1;
    /**
     * Which image an upload result belongs to: 4 for the licence, 5 for the account permit, 6 for
     * the tax certificate and 7 for the organisation code certificate, matching the type put on
     * the LifeUploadBean in onClick; -1 means no upload is waiting.
     */
    private int pendingUploadTypeCode = -1;
    /** True while the date picker this tab opened is showing, so the other tab's dates stay out. */
    private boolean datePending;
    /**
     * The four image fields hold either a remote address copied from prefilled data or a local
     * file path from an upload event; updateNextButton only checks whether they are empty, and
     * collectStoreStatus copies three of them out.
     */
    private String businessLicenseImageUrl;//营业执照
    private String bankPermitImageUrl;//开户许可证
    private String taxCertImageUrl;//税务证
    private String orgCodeImageUrl;//组织机构代码证
    private AuthDetailBean authDetail; //商户资质信息
    /**
     * Display names built in initData in the same order as primaryTypeEnums, so a picker index
     * picks the matching enum bean.
     */
    private List<String> primaryTypeNames;
    /**
     * Display names in the same order as typeEnums, for the picker's second column.
     */
    private List<String> typeNames;
    /**
     * Both selections are set either by initData when saved data matches an enum value or by the
     * picker; updateNextButton and collectStoreStatus read getValue() from them.
     */
    private ApplyEnumBean.Bean selectedPrimaryType;
    private ApplyEnumBean.Bean selectedType;
    /**
     * Hint under the bank-permit image whose wording changes with the selected licence type.
     */
    private TextView tvIvAccountTips;

    /**
     * The listener is required because updateNextButton calls it with no null check, starting
     * during initViews.
     */
    @SuppressLint("ValidFragment")
    public MerchantQualificationFragment(ToggleListener listener) {
        this.listener = listener;
    }

    /**
     * When authDetail is given, initData prefills from it instead of from the saved application in
     * the intent.
     */
    public MerchantQualificationFragment(AuthDetailBean authDetail, ToggleListener listener) {
        this.authDetail = authDetail;
        this.listener = listener;
    }

    /**
     * Registration is paired with the unregister in onDestroy, and it must precede any date or
     * upload result so that the two onEventMainThread handlers below can receive them.
     */
    @Override
    public void initViews(View view) {
        /** ****生命周期管理put***** */
        attached = true;
        /** ****用context取代Activity***** */
        context = getActivity();
        /** ****EventBus register***** */
        EventBusHelper.getInstance().register(this);

        // Views must be bound before initData, because the fill methods and updateNextButton write
        // to them directly.
        bindViews(view);
        initData();
    }

    /**
     * The order matters: the enum lists and saved application are read first, the fields are
     * filled next, and the type label is resolved last, so that the tax and organisation sections
     * and the permit hint match the saved type.
     */
    private void initData() {

        // The licence-type lists come from the host activity's intent under this key; the loops
        // below iterate them directly.
        applyEnum = (ApplyEnumBean) getActivity().getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_T");
        if (null != applyEnum) {
            primaryTypeEnums = applyEnum.getBusinessLicencePrimaryTypeEnumArr();
            typeEnums = applyEnum.getBusinessLicenceTypeEnumArr();

        }

        // A saved application, if present, both drives prefilling when no authDetail was passed
        // and is the bean that collectStoreStatus later fills in.
        StoreStatusBean storefrontApply = (StoreStatusBean) getActivity().getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_V");
        if (null != storefrontApply) {
            storefrontApplyData = storefrontApply.getStorefrontApplyData();
        }

        // authDetail wins over the saved application for filling fields, but the loops below match
        // the type against storefrontApplyData first whenever it exists.
        if (null != authDetail) {
            fillFromAuthDetail(authDetail);
        } else {
            if (null != storefrontApplyData) {
                fillFromStoreStatus(storefrontApplyData);
            }
        }

        /**
         * primaryTypeEnums遍历
         */
        primaryTypeNames = new ArrayList<>();
        // Names are collected for every enum while the loops scan for the saved value; a label is
        // only produced when a saved value equals an enum's getValue().
        typeNames = new ArrayList<>();
        String primaryTypeLabel = "";
        String typeLabel = "";
        // For example, with a saved primary type whose value matches the entry named "普通营业执照",
        // primaryTypeLabel becomes that name plus "-" and selectedPrimaryType points at that bean;
        // if several entries share the value, the last one wins.
        for (ApplyEnumBean.Bean primaryType : primaryTypeEnums) {
            primaryTypeNames.add(primaryType.getName());
            //编辑情况下选中当前值
            if (storefrontApplyData != null) {
                // Values are compared with ==, so this matches on identical numeric values
                // returned by the beans.
                if (storefrontApplyData.getBusinessLicencePrimaryType() == primaryType.getValue()) {
                    primaryTypeLabel = primaryType.getName() + "-";
                    selectedPrimaryType = primaryType;
                }
            } else if (null != authDetail && null != authDetail.getStorefrontAuthBase()) {
                //请求商户认证详情情况下选中当前值
                if (authDetail.getStorefrontAuthBase().getBusinessLicencePrimaryType() == primaryType.getValue()) {
                    primaryTypeLabel = primaryType.getName() + "-";
                    selectedPrimaryType = primaryType;
                }
            }
        }


        // The same scan for the second-level type; typeLabel carries no trailing dash because it
        // ends the combined label.
        for (ApplyEnumBean.Bean typeEnum : typeEnums) {
            typeNames.add(typeEnum.getName());
            //编辑情况下选中当前值
            if (storefrontApplyData != null) {
                if (storefrontApplyData.getBusinessLicenceType() == typeEnum.getValue()) {
                    typeLabel = typeEnum.getName();
                    selectedType = typeEnum;
                }
            } else if (null != authDetail && null != authDetail.getStorefrontAuthBase()) {
                //请求商户认证详情情况下选中当前值
                if (authDetail.getStorefrontAuthBase().getBusinessLicenceType() == typeEnum.getValue()) {
                    typeLabel = typeEnum.getName();
                    selectedType = typeEnum;
                }
            }
        }
        // Only a matched second-level type counts as a preselection; a matched primary type alone
        // leaves the type row empty and enabled.
        if (!TextUtils.isEmpty(typeLabel)) {
            tvBusinessLicenseType.setText(primaryTypeLabel + typeLabel);
            // The tax and organisation-code sections are shown only for a primary label containing
            // "普通营业执照" with a type value other than 2 or 6; updateNextButton applies the same test
            // to decide whether those two images are required.
            if (primaryTypeLabel.contains("普通营业执照") && selectedType.getValue() != 2 && selectedType.getValue() != 6) {
                llTaxRegistrationCertificate.setVisibility(View.VISIBLE);
                llOrganizationCodeCertificate.setVisibility(View.VISIBLE);
            } else {
                llTaxRegistrationCertificate.setVisibility(View.GONE);
                llOrganizationCodeCertificate.setVisibility(View.GONE);
            }
            // Type values 2 and 6 get the first hint text; any other value gets the second.
            if (selectedType.getValue() == 2 || selectedType.getValue() == 6) {
                tvIvAccountTips.setText("个体工商户如需要对公账户结算的，请上传开户许可证; 对法人个人账户结算的，请上传银行卡照片或者营业执照图片");
            } else {
                tvIvAccountTips.setText("必须上传银行开户许可证 (2019年后新注册的公司，如已有对公账户却没有开户许可证的，请上传【公司基本存款账户-银行开户回执】)");
            }

            // Once a saved type is shown, the type row is disabled so the picker cannot replace
            // it.
            llBusinessLicenseType.setEnabled(false);
        }
        /***** 按钮状态更新**** */
        updateNextButton();

    }


    /**
     * Finds every view by id and attaches listeners; the name and credit-code fields get their own
     * watchers, while the address and phone fields share this fragment's watcher methods.
     */
    private void bindViews(View view) {

        etBusinessLicenseName = (EditText) view.findViewById(R.id.et_business_license_name);
        llBusinessLicenseType = view.findViewById(R.id.ll_business_license_type);
        tvBusinessLicenseType = (TextView) view.findViewById(R.id.tv_business_license_type);
        etUnifiedSocialCreditCode = (EditText) view.findViewById(R.id.et_unified_social_credit_code);
        etBusinessLicenseAddress = (EditText) view.findViewById(R.id.et_business_license_address);
        llLongTermEffective = view.findViewById(R.id.ll_long_term_effective);
        cbLongTermEffective = (CheckBox) view.findViewById(R.id.cb_long_term_effective);
        llDeadline = view.findViewById(R.id.ll_deadline);
        cbDeadline = (CheckBox) view.findViewById(R.id.cb_deadline);
        llBusinessLicenseDate = view.findViewById(R.id.ll_business_license_date);
        tvBusinessLicenseDate = (TextView) view.findViewById(R.id.tv_business_license_date);
        etMerchantPhone = (EditText) view.findViewById(R.id.et_merchant_phone);
        ivBusinessLicense = (ImageView) view.findViewById(R.id.iv_business_license);
        tvIvAccountTips = (TextView) view.findViewById(R.id.tv_permission_for_opening_bank_txt);
        ivPermissionForOpeningBankAccount = (ImageView) view.findViewById(R.id.iv_permission_for_opening_bank_account);

        llTaxRegistrationCertificate = view.findViewById(R.id.ll_tax_registration_certificate);
        ivTaxRegistrationCertificate = (ImageView) view.findViewById(R.id.iv_tax_registration_certificate);
        llOrganizationCodeCertificate = view.findViewById(R.id.ll_organization_code_certificate);
        ivOrganizationCodeCertificate = (ImageView) view.findViewById(R.id.iv_organization_code_certificate);


        // The watcher filters the name as it is typed and rechecks the button once the change is
        // complete.
        etBusinessLicenseName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Reads the field rather than charSequence, so the check always sees the current
                // full text.
                String text = etBusinessLicenseName.getText().toString();
                // The regex class "[\\s+]" matches any whitespace character or a literal plus
                // sign, so text such as "A B+C" comes back as "ABC".
                String stripped = RegexUtils.removeMatches(text, "[\\s+]");
                // setText inside onTextChanged fires the watchers again; the second pass finds no
                // difference and stops, so this check is what ends the loop.
                if (!text.equals(stripped)) {
                    etBusinessLicenseName.setText(stripped);
                    etBusinessLicenseName.setSelection(stripped.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButton();
            }

        });
        // Same filtering as the name field, applied to the credit code: whitespace and plus signs
        // are stripped and the cursor goes to the end.
        etUnifiedSocialCreditCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = etUnifiedSocialCreditCode.getText().toString();
                String stripped = RegexUtils.removeMatches(text, "[\\s+]");
                if (!text.equals(stripped)) {
                    etUnifiedSocialCreditCode.setText(stripped);
                    etUnifiedSocialCreditCode.setSelection(stripped.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButton();
            }
        });
        // Address and phone are not filtered; they only trigger afterTextChanged, which rechecks
        // the button.
        etBusinessLicenseAddress.addTextChangedListener(this);
        etMerchantPhone.addTextChangedListener(this);
        /***** 设置监听***** */
        llBusinessLicenseType.setOnClickListener(this);
        llLongTermEffective.setOnClickListener(this);
        llDeadline.setOnClickListener(this);
        llBusinessLicenseDate.setOnClickListener(this);
        ivBusinessLicense.setOnClickListener(this);
        ivPermissionForOpeningBankAccount.setOnClickListener(this);
        ivTaxRegistrationCertificate.setOnClickListener(this);
        ivOrganizationCodeCertificate.setOnClickListener(this);

    }

    /**
     * 填充数据（编辑）
     */
    private void fillFromStoreStatus(StoreStatusBean.Bean storefrontApplyData) {
        //商户名称
        if (!TextUtils.isEmpty(storefrontApplyData.getBusinessLicenceName())) {
            // Each non-empty saved value is written and its view disabled, so data already on file
            // is read-only; empty values leave the field editable.
            etBusinessLicenseName.setText(storefrontApplyData.getBusinessLicenceName());
            etBusinessLicenseName.setEnabled(false);
        }

        //统一社会信用代码
        if (!TextUtils.isEmpty(storefrontApplyData.getBusinessLicenceRegister())) {
            etUnifiedSocialCreditCode.setText(storefrontApplyData.getBusinessLicenceRegister());
            etUnifiedSocialCreditCode.setEnabled(false);
        }

        //商户地址
        if (!TextUtils.isEmpty(storefrontApplyData.getBusinessLicenceAddress())) {
            etBusinessLicenseAddress.setText(storefrontApplyData.getBusinessLicenceAddress());
            etBusinessLicenseAddress.setEnabled(false);
        }

        //营业执照有效期
        if (!TextUtils.isEmpty(storefrontApplyData.getBusinessLicenceExpireAt())) {
            // Any expiry text containing "永久有效" selects long-term validity (1); every other
            // non-empty text is treated as a dated expiry (2).
            if (storefrontApplyData.getBusinessLicenceExpireAt().contains("永久有效")) {
                validityType = 1;
                cbLongTermEffective.setChecked(true);
                cbDeadline.setChecked(false);
                llBusinessLicenseDate.setVisibility(View.GONE);
            } else {
                validityType = 2;
                cbDeadline.setChecked(true);
                cbLongTermEffective.setChecked(false);
                llBusinessLicenseDate.setVisibility(View.VISIBLE);
                String date = storefrontApplyData.getBusinessLicenceExpireAt();
                // Text without a dash leaves the date label unchanged.
                if (date.contains("-")) {
                    // The first three dash-separated parts are rejoined, so "2030-05-01" stays
                    // "2030-05-01" and anything after a third dash is dropped.
                    String[] dateParts = date.split("-");
                    date = dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2];
                    tvBusinessLicenseDate.setText(date);
                }
            }
            // Once an expiry is on file, both validity options and the date row are locked.
            llLongTermEffective.setEnabled(false);
            llDeadline.setEnabled(false);
            llBusinessLicenseDate.setEnabled(false);
        }

        //开户许可证提示
        if (storefrontApplyData != null) {
            // The same 2-or-6 hint rule as initData and the picker, applied here from the saved
            // type before the enum lookup runs.
            if (storefrontApplyData.getBusinessLicenceType() == 2 || storefrontApplyData.getBusinessLicenceType() == 6) {

                tvIvAccountTips.setText("个体工商户如需要对公账户结算的，请上传开户许可证; 对法人个人账户结算的，请上传银行卡照片或者营业执照图片");
            } else {
                tvIvAccountTips.setText("必须上传银行开户许可证 (2019年后新注册的公司，如已有对公账户却没有开户许可证的，请上传【公司基本存款账户-银行开户回执】)");

            }
        }

        //商户联系方式
        if (!TextUtils.isEmpty(storefrontApplyData.getMerchantPhone())) {
            etMerchantPhone.setText(storefrontApplyData.getMerchantPhone());
            etMerchantPhone.setEnabled(false);
        }

        //营业执照
        if (!TextUtils.isEmpty(storefrontApplyData.getBusinessLicenceImgUri())) {
            // Saved images are shown from their stored address, and that address also becomes the
            // field value, so the button check counts them as uploaded.
            ivBusinessLicense.setScaleType(ImageView.ScaleType.CENTER_CROP);
            businessLicenseImageUrl = storefrontApplyData.getBusinessLicenceImgUri();
            ImageLoaderHelper.getInstance().displayImage(businessLicenseImageUrl, ivBusinessLicense);
            ivBusinessLicense.setEnabled(false);
        }

        //开户许可证
        if (!TextUtils.isEmpty(storefrontApplyData.getBankAccountOpeningPermit())) {
            ivPermissionForOpeningBankAccount.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bankPermitImageUrl = storefrontApplyData.getBankAccountOpeningPermit();
            ImageLoaderHelper.getInstance().displayImage(bankPermitImageUrl, ivPermissionForOpeningBankAccount);
            ivPermissionForOpeningBankAccount.setEnabled(false);
        }

        //税务证
        if (!TextUtils.isEmpty(storefrontApplyData.getTaxRegistrationCertificate())) {
            ivTaxRegistrationCertificate.setScaleType(ImageView.ScaleType.CENTER_CROP);
            taxCertImageUrl = storefrontApplyData.getTaxRegistrationCertificate();
            ImageLoaderHelper.getInstance().displayImage(taxCertImageUrl, ivTaxRegistrationCertificate);
            ivTaxRegistrationCertificate.setEnabled(false);
        }

        //组织机构代码证
        if (!TextUtils.isEmpty(storefrontApplyData.getOrganizationCodeCertificate())) {
            ivOrganizationCodeCertificate.setScaleType(ImageView.ScaleType.CENTER_CROP);
            orgCodeImageUrl = storefrontApplyData.getOrganizationCodeCertificate();
            ImageLoaderHelper.getInstance().displayImage(orgCodeImageUrl, ivOrganizationCodeCertificate);
            ivOrganizationCodeCertificate.setEnabled(false);
        }

        // initData calls updateNextButton again after resolving the type, so this earlier result
        // can be replaced.
        updateNextButton();
    }

    /**
     * 根据商户资质信息进行初始化（修改）
     */
    private void fillFromAuthDetail(AuthDetailBean authDetail) {
        // Nearly everything is read from getStorefrontAuthBase() and getQyfRegisterInfo(); when
        // the auth base is null, only the phone below can be filled.
        if (null != authDetail.getStorefrontAuthBase()) {

            //商户名称
            if (!TextUtils.isEmpty(authDetail.getStorefrontAuthBase().getBusinessLicenceName())) {
                etBusinessLicenseName.setText(authDetail.getStorefrontAuthBase().getBusinessLicenceName());
                etBusinessLicenseName.setEnabled(false);
            }
            if (!TextUtils.isEmpty(authDetail.getStorefrontAuthBase().getBusinessLicenceName())) {
                etBusinessLicenseName.setText(authDetail.getStorefrontAuthBase().getBusinessLicenceName());
                etBusinessLicenseName.setEnabled(false);
            }

            //统一社会信用代码
            if (!TextUtils.isEmpty(authDetail.getStorefrontAuthBase().getBusinessLicenceRegister())) {
                etUnifiedSocialCreditCode.setText(authDetail.getStorefrontAuthBase().getBusinessLicenceRegister());
                etUnifiedSocialCreditCode.setEnabled(false);
            }

            //商户地址
            if (!TextUtils.isEmpty(authDetail.getStorefrontAuthBase().getBusinessLicenceAddress())) {
                etBusinessLicenseAddress.setText(authDetail.getStorefrontAuthBase().getBusinessLicenceAddress());
                etBusinessLicenseAddress.setEnabled(false);
            }

            //营业执照有效期
            if (!TextUtils.isEmpty(authDetail.getStorefrontAuthBase().getBusinessLicenceExpireAt())) {
                if (authDetail.getStorefrontAuthBase().getBusinessLicenceExpireAt().contains("永久有效")) {
                    validityType = 1;
                    cbLongTermEffective.setChecked(true);
                    cbDeadline.setChecked(false);
                    llBusinessLicenseDate.setVisibility(View.GONE);
                } else {
                    validityType = 2;
                    cbDeadline.setChecked(true);
                    cbLongTermEffective.setChecked(false);
                    llBusinessLicenseDate.setVisibility(View.VISIBLE);
                    String date = authDetail.getStorefrontAuthBase().getBusinessLicenceExpireAt();
                    if (date.contains("-")) {
                        String[] dateParts = date.split("-");
                        date = dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2];
                        tvBusinessLicenseDate.setText(date);
                    }
                }
                llLongTermEffective.setEnabled(false);
                llDeadline.setEnabled(false);
                llBusinessLicenseDate.setEnabled(false);
            }


            //营业执照
            if (!TextUtils.isEmpty(authDetail.getStorefrontAuthBase().getBusinessLicenceImgUri())) {
                ivBusinessLicense.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // When a copy address exists in the register info it is used in place of the base
                // record's image, but only if the base record has an image at all.
                if (!TextUtils.isEmpty(authDetail.getQyfRegisterInfo().getBusinessLicenceCopyUrl())) {
                    businessLicenseImageUrl = authDetail.getQyfRegisterInfo().getBusinessLicenceCopyUrl();
                } else {
                    businessLicenseImageUrl = authDetail.getStorefrontAuthBase().getBusinessLicenceImgUri();
                }
                ImageLoaderHelper.getInstance().displayImage(businessLicenseImageUrl, ivBusinessLicense);
                ivBusinessLicense.setEnabled(false);
            }

            //开户许可证
            if (!TextUtils.isEmpty(authDetail.getQyfRegisterInfo().getLicenceForOpeningAccountsUrl())) {
                ivPermissionForOpeningBankAccount.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bankPermitImageUrl = authDetail.getQyfRegisterInfo().getLicenceForOpeningAccountsUrl();
                ImageLoaderHelper.getInstance().displayImage(bankPermitImageUrl, ivPermissionForOpeningBankAccount);
                ivPermissionForOpeningBankAccount.setEnabled(false);
            }

            //税务证
            if (!TextUtils.isEmpty(authDetail.getQyfRegisterInfo().getTaxRegistrationCopyUrl())) {
                ivTaxRegistrationCertificate.setScaleType(ImageView.ScaleType.CENTER_CROP);
                taxCertImageUrl = authDetail.getQyfRegisterInfo().getTaxRegistrationCopyUrl();
                ImageLoaderHelper.getInstance().displayImage(taxCertImageUrl, ivTaxRegistrationCertificate);
                ivTaxRegistrationCertificate.setEnabled(false);
            }

            //组织机构代码证
            if (!TextUtils.isEmpty(authDetail.getQyfRegisterInfo().getOrganizationCodeCopyUrl())) {
                ivOrganizationCodeCertificate.setScaleType(ImageView.ScaleType.CENTER_CROP);
                orgCodeImageUrl = authDetail.getQyfRegisterInfo().getOrganizationCodeCopyUrl();
                ImageLoaderHelper.getInstance().displayImage(orgCodeImageUrl, ivOrganizationCodeCertificate);
                ivOrganizationCodeCertificate.setEnabled(false);
            }
        }

        //商户联系方式
        if (null != authDetail.getStorefrontBase() && !TextUtils.isEmpty(authDetail.getStorefrontBase().getLandline())) {
            // The phone comes from a different object, getStorefrontBase().getLandline(), and is
            // filled even when the auth base is null.
            etMerchantPhone.setText(authDetail.getStorefrontBase().getLandline());
            etMerchantPhone.setEnabled(false);
        }

        updateNextButton();
    }


    /**
     * Dispatches clicks from the type row, both validity rows, the date row and the four image
     * views.
     */
    @Override
    public void onClick(View view) {
        // Disabled views do not deliver clicks, so fields locked by the fill methods never reach
        // these cases.
        switch (view.getId()) {
            case R.id.ll_business_license_type://商户类型
                // The picker opens only when both enum lists and both name lists are non-empty,
                // and it always starts at the first entry of each column.
                if (primaryTypeEnums != null && primaryTypeEnums.size() > 0 && typeEnums != null && typeEnums.size() > 0) {
                    if (primaryTypeNames != null && primaryTypeNames.size() > 0 && typeNames != null && typeNames.size() > 0) {
                        showTypePicker(primaryTypeNames, typeNames, null, 0, 0, 0);
                    }
                }
                break;
            case R.id.ll_long_term_effective://有效日期：长期有效
                validityType = 1;
                cbLongTermEffective.setChecked(true);
                cbDeadline.setChecked(false);
                llBusinessLicenseDate.setVisibility(View.GONE);
                updateNextButton();
                break;
            case R.id.ll_deadline://有效日期：指定有效截止日期
                validityType = 2;
                cbDeadline.setChecked(true);
                cbLongTermEffective.setChecked(false);
                llBusinessLicenseDate.setVisibility(View.VISIBLE);
                updateNextButton();
                break;
            case R.id.ll_business_license_date://营业执照有效日期
                // An existing date is passed to the picker as its starting value; with no date the
                // picker starts without the bundle.
                Intent intentDate = new Intent(context, DKYmdPickerActivity.class);
                DKYmdBean dkYmdBeanDate = buildDateBean();
                if (null != dkYmdBeanDate) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DK_Y_M_D", dkYmdBeanDate);
                    intentDate.putExtras(bundle);
                }
                // Set just before starting the picker, so onEventMainThread accepts the next date;
                // onResume clears it when the user comes back without choosing one.
                datePending = true;
                startActivity(intentDate);
                break;
            case R.id.iv_business_license://营业执照
                // Recorded before the upload screen opens, so the upload event handler knows which
                // image slot the returned path fills.
                pendingUploadTypeCode = 4;
                DisplayMetrics licenseMetrics = getScreenMetrics();
                LifeUploadBean licenseUpload = new LifeUploadBean();
                licenseUpload.setHeight(licenseMetrics.heightPixels);
                licenseUpload.setWidth(licenseMetrics.widthPixels);
                // The limit works out to 2 × 1024 × 1024 = 2,097,152 bytes.
                licenseUpload.setMaxSize(2 * 1024 * 1024L);//2M
                licenseUpload.setName("business_license_photo");
                licenseUpload.setType(4);//营业执照
                // The four image cases differ only in the type code, the name and the view whose
                // result slot is filled.
                Intent licenseIntent = UploadIntentHelper.createUploadIntent();
                licenseIntent.putExtra("ACT_BEAN_EXTRAS_KEY", licenseUpload);
                // Each of the four upload intents carries the extra "type" with the value 2.
                licenseIntent.putExtra("type", 2);
                startActivity(licenseIntent);
                break;
            case R.id.iv_permission_for_opening_bank_account://开户许可证
                pendingUploadTypeCode = 5;
                DisplayMetrics permitMetrics = getScreenMetrics();
                LifeUploadBean permitUpload = new LifeUploadBean();
                permitUpload.setHeight(permitMetrics.heightPixels);
                permitUpload.setWidth(permitMetrics.widthPixels);
                permitUpload.setMaxSize(2 * 1024 * 1024L);//2M
                permitUpload.setName("permission_for_opening_bank_account_photo");
                permitUpload.setType(5);//开户许可证
                Intent permitIntent = UploadIntentHelper.createUploadIntent();
                permitIntent.putExtra("ACT_BEAN_EXTRAS_KEY", permitUpload);
                permitIntent.putExtra("type", 2);
                startActivity(permitIntent);
                break;
            case R.id.iv_tax_registration_certificate://税务证
                pendingUploadTypeCode = 6;
                DisplayMetrics taxMetrics = getScreenMetrics();
                LifeUploadBean taxUpload = new LifeUploadBean();
                taxUpload.setHeight(taxMetrics.heightPixels);
                taxUpload.setWidth(taxMetrics.widthPixels);
                taxUpload.setMaxSize(2 * 1024 * 1024L);//2M
                taxUpload.setName("tax_registration_certificate_photo");
                taxUpload.setType(6);//税务证
                Intent taxIntent = UploadIntentHelper.createUploadIntent();
                taxIntent.putExtra("ACT_BEAN_EXTRAS_KEY", taxUpload);
                taxIntent.putExtra("type", 2);
                startActivity(taxIntent);
                break;
            case R.id.iv_organization_code_certificate://组织机构代码证
                pendingUploadTypeCode = 7;
                DisplayMetrics orgCodeMetrics = getScreenMetrics();
                LifeUploadBean orgCodeUpload = new LifeUploadBean();
                orgCodeUpload.setHeight(orgCodeMetrics.heightPixels);
                orgCodeUpload.setWidth(orgCodeMetrics.widthPixels);
                orgCodeUpload.setMaxSize(2 * 1024 * 1024L);//2M
                orgCodeUpload.setName("organization_code_certificate_photo");
                orgCodeUpload.setType(7);//组织机构代码证
                Intent orgCodeIntent = UploadIntentHelper.createUploadIntent();
                orgCodeIntent.putExtra("ACT_BEAN_EXTRAS_KEY", orgCodeUpload);
                orgCodeIntent.putExtra("type", 2);
                startActivity(orgCodeIntent);
                break;
        }
    }

    /**
     * 按钮状态更新
     */
    private void updateNextButton() {
        // Reports false as soon as any rule fails: name and credit code must be non-blank after
        // removing spaces; type, address and phone must be non-blank; a validity option must be
        // chosen; a dated expiry needs a date; the licence and permit images are required. For
        // example, validityType 2 with an empty date label reports false, while validityType 1
        // ignores the date.
        if (TextUtils.isEmpty(etBusinessLicenseName.getText().toString().trim().replace(" ", "")) ||
                TextUtils.isEmpty(tvBusinessLicenseType.getText().toString().trim()) ||
                TextUtils.isEmpty(etUnifiedSocialCreditCode.getText().toString().trim().replace(" ", "")) ||
                TextUtils.isEmpty(etBusinessLicenseAddress.getText().toString().trim()) ||
                validityType == -1 ||
                (validityType != 1 && TextUtils.isEmpty(tvBusinessLicenseDate.getText().toString().trim())) ||
                TextUtils.isEmpty(etMerchantPhone.getText().toString().trim()) ||
                TextUtils.isEmpty(businessLicenseImageUrl) ||
                TextUtils.isEmpty(bankPermitImageUrl) ||
                (tvBusinessLicenseType.getText().toString().contains("普通营业执照") &&
                        selectedType.getValue() != 2 &&
                        selectedType.getValue() != 6 &&
                        (TextUtils.isEmpty(taxCertImageUrl) || TextUtils.isEmpty(orgCodeImageUrl)))
        ) {
            // The listener receives a result on every call, including a repeated false or true.
            listener.onQualificationChecked(false);
        } else {
            listener.onQualificationChecked(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by the address and phone fields; the other two listener methods are left empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateNextButton();
    }

    /**
     * 营业执照类型滑轮
     */
    private void showTypePicker(List<String> firstOption, final List<String> secondOption, final List<String> thirdOption, int firstPosition, int secondPosition, int thirdPosition) {
        // Builds the two-column type picker with the app's colours and shows it; thirdOption is
        // null in the only call here.
        final OptionsPickerView threePickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int first, int second, int third, View v) {
                //返回的分别是三个级别的选中位置
                selectedPrimaryType = primaryTypeEnums.get(first);
                // The two indices are looked up independently, so any primary type can be paired
                // with any second-level type; this relies on the name lists having the same order
                // as the enum lists.
                selectedType = typeEnums.get(second);

                //营业执照类型
                tvBusinessLicenseType.setText(firstOption.get(first) + "-" + secondOption.get(second));

                // Re-applies the visibility rule from initData, so switching to another primary
                // type or to value 2 or 6 hides the two extra sections again.
                if (firstOption.get(first).contains("普通营业执照")) {
                    if (selectedType.getValue() == 2 || selectedType.getValue() == 6) {
                        llTaxRegistrationCertificate.setVisibility(View.GONE);
                        llOrganizationCodeCertificate.setVisibility(View.GONE);
                    } else {
                        llTaxRegistrationCertificate.setVisibility(View.VISIBLE);
                        llOrganizationCodeCertificate.setVisibility(View.VISIBLE);
                    }
                } else {
                    llTaxRegistrationCertificate.setVisibility(View.GONE);
                    llOrganizationCodeCertificate.setVisibility(View.GONE);
                }
                // Images already chosen for hidden sections keep their values and are still
                // returned by collectStoreStatus.
                if (selectedType.getValue() == 2 || selectedType.getValue() == 6) {
                    tvIvAccountTips.setText("个体工商户如需要对公账户结算的，请上传开户许可证; 对法人个人账户结算的，请上传银行卡照片或者营业执照图片");
                } else {
                    tvIvAccountTips.setText("必须上传银行开户许可证 (2019年后新注册的公司，如已有对公账户却没有开户许可证的，请上传【公司基本存款账户-银行开户回执】)");
                }
                updateNextButton();
            }
        })
                .setSubmitColor(getResources().getColor(R.color.life_them_t4_col))
                .setCancelColor(getResources().getColor(R.color.life_them_t3_col))
                .setDividerColor(getResources().getColor(R.color.dividercolor))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The name lists are passed as independent columns, and the start positions are applied
        // after them.
        threePickerView.setNPicker(firstOption, secondOption, thirdOption);
        // With 0, 0, 0 the picker opens on the first entry of each list, not on the current
        // selection.
        threePickerView.setSelectOptions(firstPosition, secondPosition, thirdPosition);


        threePickerView.show();
    }

    /**
     * Turns the date label into a bean for the picker, or returns null when no date has been set.
     */
    private DKYmdBean buildDateBean() {

        // Removing dashes turns "2030-05-01" into "20300501".
        String dateStr = tvBusinessLicenseDate.getText().toString().replace("-", "");
        if (!TextUtils.isEmpty(dateStr)) {
            DKYmdBean dkYmdBeanDate = new DKYmdBean();
            // Fixed offsets take year "2030", month "05" and day "01", so the label must hold a
            // full year, month and day in that order.
            dkYmdBeanDate.setYear(dateStr.substring(0, 4));
            dkYmdBeanDate.setMonth(dateStr.substring(4, 6));
            dkYmdBeanDate.setDay(dateStr.substring(6, 8));
            return dkYmdBeanDate;
        }
        return null;
    }

    // 有效期
    public void onEventMainThread(DateSelectedEvent event) {
        // Dates that arrive while this fragment has no picker open are ignored.
        if (!datePending) {
            return;
        }
        // Clearing the flag first means a second event from the same picker is also ignored.
        datePending = false;
        // Single-digit month and day are zero-padded, so year "2030", month "5", day "1" becomes
        // "2030-05-01", the form that buildDateBean reads back.
        tvBusinessLicenseDate.setText(event.getYear() + "-" + (event.getMonth().length() < 2 ? "0" + event.getMonth() : event.getMonth()) + "-" + (event.getDay().length() < 2 ? "0" + event.getDay() : event.getDay()));
        updateNextButton();
    }

    /**
     * 图片上传处理
     */
    public void onEventMainThread(LifeEbUploadIdentityBean bean) {
        // An event with an empty path changes nothing, not even pendingUploadTypeCode, so the slot
        // waits for the next result.
        if (!TextUtils.isEmpty(bean.getPath())) {
            Bitmap bitmap;
            // Any code other than 4 to 7, including -1 when no upload is open, matches no case but
            // still reaches the reset and the button check.
            switch (pendingUploadTypeCode) {
                case 4://营业执照
                    ivBusinessLicense.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The field keeps the original file path, while a copy re-encoded at quality
                    // 70 is saved to the activity's path for this image and shown in the view.
                    businessLicenseImageUrl = bean.getPath();
                    bitmap = BitmapUtils.decodeFileWithOrientation(businessLicenseImageUrl, true);
                    // decodeFileWithOrientation is called with true before saving, and saveBitmap
                    // returns the path of the saved copy that is then displayed.
                    String licenseCopyPath = BitmapUtils.saveBitmap(bitmap, 70, EnterLegalizeActivity.businessHintPath);
                    ImageLoaderHelper.getInstance().showLocalImage(licenseCopyPath, ivBusinessLicense);
                    break;
                case 5://开户许可证
                    ivPermissionForOpeningBankAccount.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bankPermitImageUrl = bean.getPath();
                    bitmap = BitmapUtils.decodeFileWithOrientation(bankPermitImageUrl, true);
                    String permitCopyPath = BitmapUtils.saveBitmap(bitmap, 70, EnterLegalizeActivity.permissionHintPath);
                    ImageLoaderHelper.getInstance().showLocalImage(permitCopyPath, ivPermissionForOpeningBankAccount);
                    break;
                case 6://税务证
                    ivTaxRegistrationCertificate.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    taxCertImageUrl = bean.getPath();
                    bitmap = BitmapUtils.decodeFileWithOrientation(taxCertImageUrl, true);
                    String taxCopyPath = BitmapUtils.saveBitmap(bitmap, 70, EnterLegalizeActivity.taxHintPath);
                    ImageLoaderHelper.getInstance().showLocalImage(taxCopyPath, ivTaxRegistrationCertificate);
                    break;
                case 7://组织机构代码证
                    ivOrganizationCodeCertificate.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    orgCodeImageUrl = bean.getPath();
                    bitmap = BitmapUtils.decodeFileWithOrientation(orgCodeImageUrl, true);
                    String orgCodeCopyPath = BitmapUtils.saveBitmap(bitmap, 70, EnterLegalizeActivity.organizationHintPath);
                    ImageLoaderHelper.getInstance().showLocalImage(orgCodeCopyPath, ivOrganizationCodeCertificate);
                    break;
            }
            // 重置
            pendingUploadTypeCode = -1;
            /***** 按钮状态更新**** */
            updateNextButton();
        }
    }


    /**
     * 收集资质信息
     */
    public StoreStatusBean.Bean collectStoreStatus() {
        //商户联系方式
        storefrontApplyData.setMerchantPhone(etMerchantPhone.getText().toString());
        //营业执照类型一级类目
        storefrontApplyData.setBusinessLicencePrimaryType(selectedPrimaryType.getValue());
        //营业执照类型二级类目
        storefrontApplyData.setBusinessLicenceType(selectedType.getValue());
        //商户地址
        storefrontApplyData.setBusinessLicenceAddress(etBusinessLicenseAddress.getText().toString().trim());
        //开户许可证
        storefrontApplyData.setBankAccountOpeningPermit(bankPermitImageUrl);
        // The tax and organisation images are written even when their sections are hidden, and may
        // be null if never set.
        storefrontApplyData.setTaxRegistrationCertificate(taxCertImageUrl);
        storefrontApplyData.setOrganizationCodeCertificate(orgCodeImageUrl);

        // Returns the same bean read from the intent, now holding the edited phone, types, address
        // and images; name, credit code, expiry and licence image are not written here.
        return storefrontApplyData;
    }

    /**
     * Reads the default display's full pixel size, which each upload request passes as its width
     * and height.
     */
    private DisplayMetrics getScreenMetrics() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * The layout that bindViews searches for every view id.
     */
    @Override
    public int getContentLayout() {
        return R.layout.activity_enter_legal_merchant_qualification;
    }

    /**
     * Both flags are reported to the base class, which decides how to use them.
     */
    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    /**
     * The bus registration made in initViews is undone here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 生命周期管理
        attached = false;
        releaseResources();
        // EventBus unregister
        EventBusHelper.getInstance().unregister(this);
    }

    private void releaseResources() {
    }

    /**
     * Clearing datePending here means that only a date event delivered before this callback can
     * fill the field.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A date comes as an event before this runs; a picker closed without one is no longer pending.
        datePending = false;
        // Page timing for analytics starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("双乾商户-认证-资质信息");
    }

    /**
     * The page name must match the one in onResume for the timing pair to close.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("双乾商户-认证-资质信息");
    }
}
