/*
 * Lets the user edit a storefront's profile: cover image, contact phone, industry sub-type,
 * settlement discount, per-person spend, opening hours, descriptions and address. initViews reads
 * the storefront passed in the intent and fills the views from it. It then builds the industry
 * choice lists from BusinessTypeCache and fetches the discount list, matching the storefront's
 * current discount by value. Picker choices, text edits and the two event handlers update shared
 * fields (selectedSubType, selectedDiscount, selectedAddress, coverPath) and then call
 * refreshSubmitState. Submitting sends every field to MerchantHttpApi.modifyStorefrontInfo, posts
 * an event on success and closes the screen; the active flag keeps late network callbacks away
 * from the views.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.businesstype.BusinessTypeCache;
import com.calvenor.merchant.app.db.AreaCity;
import com.calvenor.merchant.app.db.AreaCityDao;
import com.calvenor.merchant.app.db.AreaCounty;
import com.calvenor.merchant.app.db.AreaCountyDao;
import com.calvenor.merchant.app.db.AreaProvince;
import com.calvenor.merchant.app.db.AreaProvinceDao;
import com.calvenor.merchant.app.db.DaoMaster;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.enter.bean.BusinessTypeBean;
import com.calvenor.merchant.enter.bean.RspBusinessTypeBean;
import com.calvenor.merchant.enter.bean.RspSettlementDiscountBean;
import com.calvenor.merchant.enter.bean.SearchModesBean;
import com.calvenor.merchant.function.bean.AddressBase;
import com.calvenor.merchant.function.bean.LifeEbUploadIdentityBean;
import com.calvenor.merchant.function.bean.LifeUploadBean;
import com.calvenor.merchant.function.bean.StorefrontInfoBase;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.utils.AreaDbHelper;
import com.calvenor.merchant.utils.BitmapUtils;
import com.calvenor.merchant.utils.ImageLoaderHelper;
import com.calvenor.merchant.utils.UploadIntentHelper;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改店铺信息
 */

public class ModifyShopDataActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener {

    private EditText phoneEdit;//商家联系电话
    private EditText consumptionEdit;//人均消费
    private EditText openTimeEdit;//营业时间
    private EditText descEdit;//简短描述
    private EditText detailEdit;//详细描述

    private View addressModifyLayout;//存在地址布局
    private View addressAddLayout;//不存在地址布局添加
    private View mapLayout;//地图布局
    private TextView addressText;//地址显示
    private ImageView mapImage;//地图图片

    private Button submitButton;//提交修改

    private TextView industryTypeText;//行业分类
    private TextView discountText;//结算折扣文字
    private ImageView coverImage;//封面图片
    private View defaultCoverView;

    private AddressBase selectedAddress;//选中的地址

    /**
     * businessTypes, businessTypeNames, subTypeNameLists and subTypeBeans are filled together in
     * setUpViews, so index i in each refers to the same industry; showIndustryPicker depends on
     * that alignment.
     */
    private List<BusinessTypeBean> businessTypes;//全部行业分类数据
    private List<String> businessTypeNames;//全部行业文字
    private BusinessTypeBean selectedBusinessType;//选中的行业
    private List<List<String>> subTypeNameLists;//全部行业子数据文字
    private List<List<SearchModesBean>> subTypeBeans;//所有行业子数据
    private SearchModesBean selectedSubType;//选中的子分类

    /**
     * Filled only for the industry whose id equals the storefront's business type, and kept
     * index-aligned with each other for showSubTypePicker; both stay empty when no industry
     * matches.
     */
    private List<String> subTypeNames;//店铺所属行业的子分类文字
    private List<SearchModesBean> subTypeList;//店铺所属行业的子分类

    /**
     * Both stay null until loadDiscounts succeeds with a non-empty list; discountNames.get(i) is
     * the name of discountBeans.get(i).
     */
    private List<RspSettlementDiscountBean.Bean> discountBeans;//折扣数据list
    private List<String> discountNames;//折扣名称
    /**
     * Set in setUpViews to a bean carrying only the storefront's value, then replaced by the
     * matching server bean if loadDiscounts finds one, or by the picker choice.
     */
    private RspSettlementDiscountBean.Bean selectedDiscount;//选中的折扣

    /**
     * Null when the intent carries no storefront extra; every read of it below is guarded by a
     * null check.
     */
    private StorefrontInfoBase storefront;//店铺信息
    /**
     * Holds either the storefront's existing image URI or a path from the upload event; at submit
     * a path containing "http" sends no file, any other path is sent as a File.
     */
    private String coverPath;//封面地址
    /**
     * Cleared in onDestroy; every network callback checks it before touching views or the loading
     * dialog.
     */
    private boolean active;//页面未销毁
    private Context context;

    /**
     * Chooses the picker: true gives the two-level picker over all industries, false limits the
     * user to the sub-types of the storefront's own industry.
     */
    private boolean showAllIndustries = true;//未匹配到店铺所属行业时可选全部行业

    @Override
    public void initViews(View view) {
        context = this;
        active = true;
        // Registered before any request or child screen starts so the upload and address events
        // reach this instance; it is unregistered in onDestroy.
        EventBusHelper.getInstance().register(this);
        // Order matters. storefront must be read from the intent before setUpViews fills
        // the views. The discount request goes out last because its callback writes to
        // discountText.
        readStorefrontExtra();
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.hideLine();
        // The back arrow only finishes the screen; unsaved edits are dropped without a prompt.
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.setTitle("修改店铺资料");
        setUpViews();
        loadDiscounts();
    }

    /**
     * 显示行业分类picker
     */
    private void showIndustryPicker(final List<String> options1Items, final List<List<String>> options2Items,
                                    List<String> options3Items, int op1, int op2, int op3) {
        // options3Items is passed as null by onClick, so the picker shows two levels: industry,
        // then that industry's sub-types.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 and options2 index the parallel lists built in setUpViews.
                selectedBusinessType = businessTypes.get(options1);
                // Reads subTypeBeans, not subTypeList, so the chosen sub-type can belong to any
                // industry. Picking options (2, 1) selects businessTypes[2] and
                // subTypeBeans[2][1], and the label becomes "name2-subName".
                selectedSubType = subTypeBeans.get(options1).get(options2);
                industryTypeText.setText(options1Items.get(options1) + "-" + options2Items.get(options1).get(options2));
                refreshSubmitState();
            }
        })
                .setSubmitColor(getResources().getColor(R.color.life_them_t4_col))
                .setCancelColor(getResources().getColor(R.color.life_them_t3_col))
                .setDividerColor(getResources().getColor(R.color.dividercolor))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        // onClick always opens at the first entry (0, 0, 0), not at the current selection.
        pvOptions.setSelectOptions(op1, op2, op3);
        pvOptions.show();
    }

    /**
     * 显示子分类picker
     * @param options1Items 子分类文字
     */
    private void showSubTypePicker(final List<String> options1Items, int op1) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the sub-type changes; selectedBusinessType stays the industry matched in
                // setUpViews, and its name prefixes the label.
                selectedSubType = subTypeList.get(options1);
                industryTypeText.setText(selectedBusinessType.getName() + "-" + options1Items.get(options1));
                refreshSubmitState();
            }
        })
                .setSubmitColor(getResources().getColor(R.color.life_them_t4_col))
                .setCancelColor(getResources().getColor(R.color.life_them_t3_col))
                .setDividerColor(getResources().getColor(R.color.dividercolor))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.setSelectOptions(op1);
        pvOptions.show();
    }

    /**
     * 显示折扣picker
     */
    private void showDiscountPicker(final List<String> options1Items, int op1) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                discountText.setText(options1Items.get(options1));
                // discountText and selectedDiscount are both set from the same index, keeping the
                // label and the submitted value consistent.
                selectedDiscount = discountBeans.get(options1);
                refreshSubmitState();
            }
        })
                .setSubmitColor(getResources().getColor(R.color.life_them_t4_col))
                .setCancelColor(getResources().getColor(R.color.life_them_t3_col))
                .setDividerColor(getResources().getColor(R.color.dividercolor))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.setSelectOptions(op1);
        pvOptions.show();
    }

    private void readStorefrontExtra() {
        // The cast yields null when the extra is absent, which leaves every field empty and the
        // submit button disabled.
        storefront = (StorefrontInfoBase) getIntent()
                .getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setUpViews() {
        View coverLayout = findViewById(R.id.rl_cover);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        View industryLayout = findViewById(R.id.ll_industry_type);
        industryTypeText = (TextView) findViewById(R.id.tv_industry_type);
        View discountLayout = findViewById(R.id.ll_discount);
        discountText = (TextView) findViewById(R.id.tv_discount);
        consumptionEdit = (EditText) findViewById(R.id.et_consumption_per_person);
        openTimeEdit = (EditText) findViewById(R.id.et_open_time);
        descEdit = (EditText) findViewById(R.id.et_dec);
        detailEdit = (EditText) findViewById(R.id.et_detail_description);
        View xfsLayout = findViewById(R.id.ll_xfs);
        TextView xfsAccountText = (TextView) findViewById(R.id.tv_xfs_account);
        TextView xfsTitleText = (TextView) findViewById(R.id.tv_xfs_title);
        addressAddLayout = findViewById(R.id.ll_address_add);
        addressModifyLayout = findViewById(R.id.ll_address_modify);
        mapLayout = findViewById(R.id.cv_address);
        addressText = (TextView) findViewById(R.id.tv_address);
        mapImage = (ImageView) findViewById(R.id.iv_address);
        submitButton = (Button) findViewById(R.id.btn);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        defaultCoverView = findViewById(R.id.iv_default);
        phoneEdit = (EditText) findViewById(R.id.et_merchant_phone);

        submitButton.setOnClickListener(this);
        addressAddLayout.setOnClickListener(this);
        addressModifyLayout.setOnClickListener(this);
        discountLayout.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        coverLayout.setOnClickListener(this);

        phoneEdit.addTextChangedListener(this);
        consumptionEdit.addTextChangedListener(this);
        openTimeEdit.addTextChangedListener(this);
        descEdit.addTextChangedListener(this);
        detailEdit.addTextChangedListener(this);
        // Without a storefront none of the views are prefilled and the address/map layouts keep
        // their layout defaults.
        if(storefront != null) {//初始显示
            if(storefront.getCoversImage() != null) {//封面图
                // Starting coverPath at the existing remote URI lets submit pass
                // refreshSubmitState without a new upload; such a URI is sent as a null file.
                coverPath = storefront.getCoversImage().getImgUri();
                ImageLoaderHelper.getInstance().displayImage(storefront.getCoversImage().getImgUri(), coverImage);
                defaultCoverView.setVisibility(View.GONE);
            }
            titleView.setText(storefront.getStorefrontName());
            if(!TextUtils.isEmpty(storefront.getLandline())) {
                phoneEdit.setText(storefront.getLandline());
            }
            // Type 1 shows the account code, any other type shows the inviter's phone; the row is
            // hidden when the chosen value is empty.
            if(storefront.getStorefrontType() == 1) {
                xfsTitleText.setText("消费商账号");
                if(!TextUtils.isEmpty(storefront.getMtiCode())) {
                    xfsAccountText.setText(storefront.getMtiCode());
                } else {
                    xfsLayout.setVisibility(View.GONE);
                }
            } else {
                xfsTitleText.setText("邀请人手机号");
                if(!TextUtils.isEmpty(storefront.getReferrerPhone())) {
                    xfsAccountText.setText(storefront.getReferrerPhone());
                } else {
                    xfsLayout.setVisibility(View.GONE);
                }
            }
            // NumberFormat.getInstance() uses the default locale and keeps at most three fraction
            // digits, which trims floating-point noise from the scaled values below.
            NumberFormat nf = NumberFormat.getInstance();
            if(storefront.getSattlementDiscount() > 0) {
                // For a type 2 storefront that already has a discount, the row's click listener is
                // removed, so the discount cannot be changed here.
                if(storefront.getStorefrontType() == 2) {
                    discountLayout.setOnClickListener(null);
                }
                // A fraction is shown in tenths: 0.85 becomes 0.85 * 10 = 8.5 and displays as
                // "8.5折". A value of 0 or less leaves both the label and selectedDiscount empty.
                discountText.setText(nf.format(storefront.getSattlementDiscount() * 10) + "折");
                selectedDiscount = new RspSettlementDiscountBean.Bean();
                selectedDiscount.setValue(storefront.getSattlementDiscount());
            }
            if(storefront.getConsumptionPerPerson() > 0) {
                // The stored amount is in hundredths; 12550 becomes 125.5. Grouping separators are
                // stripped (123456 would format as "1,234.56") so the text parses back with
                // Double.parseDouble at submit.
                consumptionEdit.setText(nf.format(storefront.getConsumptionPerPerson() * 0.01).replace(",", ""));
            }
            if(!TextUtils.isEmpty(storefront.getOpenTime())) {
                openTimeEdit.setText(storefront.getOpenTime());
            }
            if(!TextUtils.isEmpty(storefront.getShortDescription())) {
                descEdit.setText(storefront.getShortDescription());
            }
            if(!TextUtils.isEmpty(storefront.getDetailDescription())) {
                detailEdit.setText(storefront.getDetailDescription());
            }
            // An address counts as present only when its text is non-empty; ids and coordinates
            // alone are not enough.
            if(storefront.getStorefrontLocationBase() != null &&
                    !TextUtils.isEmpty(storefront.getStorefrontLocationBase().getAddress())) {//店铺地址
                selectedAddress = new AddressBase(storefront.getStorefrontLocationBase().getProvinceId(),
                        storefront.getStorefrontLocationBase().getCityId(),
                        storefront.getStorefrontLocationBase().getCountyId(),
                        storefront.getStorefrontLocationBase().getAddress(),
                        storefront.getStorefrontLocationBase().getLongitude(),
                        storefront.getStorefrontLocationBase().getLatitude());
                // The location holds only ids. Names are resolved from the local area database for
                // both the label and selectedAddress; an id the database lacks gives an empty name.
                SQLiteDatabase database = new AreaDbHelper().openDatabase(context);
                AreaCityDao cityDao = new DaoMaster(database).newSession().getAreaCityDao();
                AreaCountyDao countyDao = new DaoMaster(database).newSession().getAreaCountyDao();
                AreaProvinceDao provinceDao = new DaoMaster(database).newSession().getAreaProvinceDao();
                AreaProvince province = provinceDao.queryBuilder().where(AreaProvinceDao.Properties.Province_id.
                        eq(storefront.getStorefrontLocationBase().getProvinceId())).unique();
                AreaCounty county = countyDao.queryBuilder().where(AreaCountyDao.Properties.County_id.
                        eq(storefront.getStorefrontLocationBase().getCountyId())).unique();
                AreaCity city = cityDao.queryBuilder().where(AreaCityDao.Properties.City_id.
                        eq(storefront.getStorefrontLocationBase().getCityId())).unique();
                selectedAddress.setProvinceName(province == null ? "" : province.getProvinceName());
                selectedAddress.setCityName(city == null ? "" : city.getCityName());
                selectedAddress.setCountyName(county == null ? "" : county.getCountyName());
                // Gives labels such as "province·city·county  street address", with two spaces
                // before the street part; onEventMainThread(AddressBase) builds the same format.
                addressText.setText(selectedAddress.getProvinceName() + "·" + selectedAddress.getCityName() + "·" + selectedAddress.getCountyName() +
                        "  " + storefront.getStorefrontLocationBase().getAddress());
                addressModifyLayout.setVisibility(View.VISIBLE);
                addressAddLayout.setVisibility(View.GONE);
            } else {
                addressModifyLayout.setVisibility(View.GONE);
                addressAddLayout.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(storefront.getMapImgUrl())) {//地图
                ImageLoaderHelper.getInstance().displayImage(storefront.getMapImgUrl(), mapImage);
                mapLayout.setVisibility(View.VISIBLE);
            } else {
                mapLayout.setVisibility(View.GONE);
            }
        }
        // The industry lists are built whether or not a storefront exists; with none, nothing is
        // preselected and showAllIndustries stays true.
        RspBusinessTypeBean rspBusinessTypeBean = BusinessTypeCache.getInstance().getBusinessType(context);
        if (rspBusinessTypeBean != null && rspBusinessTypeBean.getInfo() != null) {//行业分类
            businessTypes = rspBusinessTypeBean.getInfo();
            subTypeBeans = new ArrayList<>();
            businessTypeNames = new ArrayList<>();
            subTypeNameLists = new ArrayList<>();
            subTypeNames = new ArrayList<>();
            subTypeList = new ArrayList<>();
            for (int i = 0; i < businessTypes.size(); i++) {
                // Inserting at index i equals appending here, because the list already holds
                // exactly i entries.
                businessTypeNames.add(i, businessTypes.get(i).getName());
                List<String> typeSubNames = new ArrayList<>();
                List<SearchModesBean> searchModes = new ArrayList<>();
                String matchedSubTypeName = "";
                for (SearchModesBean searchModesBean : businessTypes.get(i).getSubType()) {
                    searchModes.add(searchModesBean);
                    typeSubNames.add(searchModesBean.getSearchModeName());
                    if(storefront != null) {
                        // This scans the sub-types of every industry, so selectedSubType can be
                        // set even when the storefront's industry is not found; the last matching
                        // id wins.
                        if(storefront.getBusinessSubType() == searchModesBean.getId()) {
                            matchedSubTypeName = searchModesBean.getSearchModeName();
                            selectedSubType = searchModesBean;
                        }
                        if(storefront.getBusinessType() == businessTypes.get(i).getId()) {
                            subTypeNames.add(searchModesBean.getSearchModeName());
                            subTypeList.add(searchModesBean);
                        }
                    }
                }
                subTypeBeans.add(searchModes);
                subTypeNameLists.add(typeSubNames);
                if(storefront != null) {
                    // matchedSubTypeName only holds a name found inside this same industry, so a
                    // sub-type from another industry leaves the label as "name-".
                    if(storefront.getBusinessType() == businessTypes.get(i).getId()) {
                        showAllIndustries = false;
                        selectedBusinessType = businessTypes.get(i);
                        industryTypeText.setText(businessTypes.get(i).getName() + "-" + matchedSubTypeName);
                    }
                }
            }
        }
        // Run after all prefilling so the button's initial state reflects the storefront data; the
        // discount loaded later does not call it.
        refreshSubmitState();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_modify_shop_data;
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn://提交
                // Removing the listener blocks repeat submits while the request runs; onFinish
                // restores it.
                submitButton.setOnClickListener(null);
                submitStorefrontInfo();
                break;
            case R.id.ll_address_add://地址添加
            case R.id.ll_address_modify://地址修改
                // selectedAddress may be null here. startActivity returns no result, and in this
                // screen selectedAddress changes only in setUpViews and
                // onEventMainThread(AddressBase).
                intent = new Intent(context, ModifyShopAddressActivity.class);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", selectedAddress);
                startActivity(intent);
                break;
            case R.id.ll_discount://折扣
                // The picker opens only after loadDiscounts has succeeded with a non-empty list,
                // and always at the first entry.
                if (discountBeans != null && discountBeans.size() > 0 && discountNames != null) {
                    showDiscountPicker(discountNames, 0);
                }
                break;
            case R.id.ll_industry_type://行业分类
                if (businessTypes != null && businessTypes.size() > 0
                        && businessTypeNames != null && subTypeNameLists != null) {
                    // A storefront whose industry was matched can change only the sub-type inside
                    // that industry; otherwise both levels can be chosen.
                    if(showAllIndustries) {
                        showIndustryPicker(businessTypeNames, subTypeNameLists, null, 0, 0, 0);
                    } else {
                        if(subTypeList != null && subTypeNames != null) {
                            showSubTypePicker(subTypeNames, 0);
                        }
                    }
                }
                break;
            case R.id.rl_cover://封面
                // The upload request is sized to the screen and capped at 2 * 1024 * 1024 =
                // 2,097,152 bytes; the only other place coverPath changes is
                // onEventMainThread(LifeEbUploadIdentityBean).
                DisplayMetrics metrics = BitmapUtils.getDisplayMetrics(context);
                LifeUploadBean uploadBean = new LifeUploadBean();
                uploadBean.setHeight(metrics.heightPixels);
                uploadBean.setWidth(metrics.widthPixels);
                uploadBean.setMaxSize(2 * 1024 * 1024L);
                uploadBean.setName("business_license_photo");
                uploadBean.setType(12);
                intent = UploadIntentHelper.createUploadIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", uploadBean);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshSubmitState();
    }

    private void loadDiscounts() {
        // The dialog shown here is dismissed in onFinish, including after a retry from the error
        // layout, which calls this method again.
        LoadingDialog.show(context, getString(R.string.life_loading));
        MerchantHttpApi.getInstance().requestSettlementDiscounts(context, new HttpCallback<RspSettlementDiscountBean>() {
            @Override
            public void onSuccess(int code, RspSettlementDiscountBean result) {
                // An empty or missing list leaves discountBeans null, so the discount picker never
                // opens and selectedDiscount keeps its local value.
                if(active && result != null && result.getInfo() != null && result.getInfo().size() > 0) {
                    discountBeans = result.getInfo();
                    discountNames = new ArrayList<>();
                    for (int i = 0; i < discountBeans.size(); i++) {
                        discountNames.add(discountBeans.get(i).getName());
                        // This is exact double equality against the storefront's value, when there
                        // is one. On a match, the server's name replaces the locally formatted label.
                        if(storefront != null && discountBeans.get(i).getValue() == storefront.getSattlementDiscount()) {
                            selectedDiscount = discountBeans.get(i);
                            discountText.setText(discountBeans.get(i).getName());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int httpStatus, int code, RspSettlementDiscountBean result, String msg) {
                if(active) {
                    int pageType;
                    // pageType 1 covers an HTTP status other than HttpErrorHandler.successCode; 2
                    // covers a response with that status that still failed.
                    if(HttpErrorHandler.successCode != httpStatus) {
                        pageType = 1;
                    } else {
                        pageType = 2;
                    }
                    HttpErrorHandler.showErrorLayout(context, getProgressLayout(), context.getString(R.string.life_http_req_retry_btn), pageType,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadDiscounts();
                                }
                            }, httpStatus, code, msg);
                }
            }

            @Override
            public void onFinish() {
                if(active) {
                    LoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 修改
     */
    private void submitStorefrontInfo() {
        // Runs only when the enabled button is clicked, so the fields checked by
        // refreshSubmitState are set.
        LoadingDialog.show(context, getString(R.string.life_loading));
        // Requires selectedSubType, selectedDiscount, selectedAddress and coverPath to be set;
        // refreshSubmitState enables submit only when they are.
        MerchantHttpApi.getInstance().modifyStorefrontInfo(
                context,
                selectedSubType.getId(),
                selectedDiscount.getValue(),
                (int) Math.round(Double.parseDouble(consumptionEdit.getText().toString()) * 100),
                openTimeEdit.getText().toString(),
                descEdit.getText().toString(),
                detailEdit.getText().toString(),
                phoneEdit.getText().toString(),
                selectedAddress.getProvinceId(),
                selectedAddress.getCityId(),
                selectedAddress.getCountyId(),
                selectedAddress.getAddress(),
                selectedAddress.getLongitude(),
                selectedAddress.getLatitude(),
                coverPath.contains("http") ? null : new File(coverPath),
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(int code, Object result) {
                        if(active) {
                            ToastUtils.show(context, "店铺信息修改成功");
                            // This posts the storefront received in the intent, or an empty one when
                            // there was none: the shop data screen only refetches on it.
                            EventBusHelper.getInstance().post(storefront != null ? storefront : new StorefrontInfoBase());
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object result, String msg) {
                        if(active) {
                            // On failure the screen stays open with the typed values kept, and the
                            // message from the callback is shown.
                            ToastUtils.show(context, msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if(active) {
                            LoadingDialog.dismiss();
                            // Restored on every outcome, so after a failure the user can submit
                            // again without reopening the screen.
                            submitButton.setOnClickListener(ModifyShopDataActivity.this);
                        }
                    }
                });
    }

    public void onEventMainThread(LifeEbUploadIdentityBean bean) {
        // An empty path is ignored and leaves the current cover in place. A non-empty one replaces
        // coverPath, so submit then sends it as a File unless it contains "http".
        if (!TextUtils.isEmpty(bean.getPath())) {
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverPath = bean.getPath();
            ImageLoaderHelper.getInstance().showLocalImage(coverPath, coverImage);
            defaultCoverView.setVisibility(View.GONE);
            refreshSubmitState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressBase addressBase) {
        // The new address replaces the old one and is shown in the same label format as in
        // setUpViews.
        if(addressBase != null) {
            selectedAddress = addressBase;
            addressText.setText(addressBase.getProvinceName() + "·" + addressBase.getCityName() +
                    "·" + addressBase.getCountyName() + "  " + addressBase.getAddress());
            addressModifyLayout.setVisibility(View.VISIBLE);
            addressAddLayout.setVisibility(View.GONE);
            // The map is kept only when both stored coordinates are non-empty and equal, as
            // strings, to the new ones, because the map image belongs to the stored location; any
            // other address hides it.
            if(storefront != null && storefront.getStorefrontLocationBase() != null &&
                    !TextUtils.isEmpty(storefront.getStorefrontLocationBase().getLatitude()) &&
                    !TextUtils.isEmpty(storefront.getStorefrontLocationBase().getLongitude()) &&
                    storefront.getStorefrontLocationBase().getLatitude().equals(addressBase.getLatitude()) &&
                    storefront.getStorefrontLocationBase().getLongitude().equals(addressBase.getLongitude())) {
                mapImage.setVisibility(View.VISIBLE);
                mapLayout.setVisibility(View.VISIBLE);
            } else {
                mapImage.setVisibility(View.GONE);
                mapLayout.setVisibility(View.GONE);
            }
            refreshSubmitState();
        }
    }

    /**
     * Submit is enabled only when every required text is non-blank after trimming, a cover path
     * exists, and an address, a sub-type and a discount are selected.
     */
    private void refreshSubmitState() {
        // The industry and discount labels count as required text, so a label left blank (no
        // matched industry or discount) keeps the button disabled.
        if(!TextUtils.isEmpty(industryTypeText.getText().toString().trim())
                && !TextUtils.isEmpty(phoneEdit.getText().toString().trim())
                && !TextUtils.isEmpty(discountText.getText().toString().trim())
                && !TextUtils.isEmpty(consumptionEdit.getText().toString().trim())
                && !TextUtils.isEmpty(openTimeEdit.getText().toString().trim())
                && !TextUtils.isEmpty(descEdit.getText().toString().trim())
                && !TextUtils.isEmpty(detailEdit.getText().toString().trim())
                && !TextUtils.isEmpty(coverPath) && selectedAddress != null
                && selectedSubType != null && selectedDiscount != null) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, active is false, so pending request callbacks neither update views nor
        // dismiss the loading dialog.
        EventBusHelper.getInstance().unregister(this);
        active = false;
    }

}
