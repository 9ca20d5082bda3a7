/*
 * Shows a merchant's storefront profile, which is read from the launching intent, and lets the
 * owner open editing, open the photo album, or list and delist the shop. initViews reads the shop
 * object, styles the toolbar, binds the views and draws them, then fetches business types so the
 * industry label can be filled once they arrive. The storefrontInfo field is the shared state:
 * loadStorefrontInfo replaces it from the server after a status change or an event-bus post, and
 * showStorefrontInfo redraws from it. It is also handed to the edit and photo screens and back to
 * the caller as result 2006. The callbacks of the type and status requests check alive, which
 * onDestroy clears when it drops the event-bus registration.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.enter.bean.BusinessTypeBean;
import com.calvenor.merchant.enter.bean.RspBusinessTypeBean;
import com.calvenor.merchant.enter.bean.SearchModesBean;
import com.calvenor.merchant.function.activity.PhotoGraphsActivity;
import com.calvenor.merchant.function.bean.StorefrontInfoBase;
import com.calvenor.merchant.function.bean.StorefrontInfoReqBase;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.utils.AreaDbHelper;
import com.calvenor.merchant.utils.ImageLoaderHelper;
import com.calvenor.merchant.weight.ShopActionDialog;

import java.text.NumberFormat;
import java.util.List;

/**
 * description：店铺资料
 */

public class ShopDataActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView statusText;
    private TextView shopName;//店铺名称
    private TextView industryType;//行业类型
    private TextView merchantPhone;//商户电话
    private TextView xfsTitle;//消费商标题
    private TextView xfsAccount;//消费商账号
    private TextView discount;//折扣
    private TextView consumptionPerPerson;//人均消费
    private TextView businessHours;//营业时间
    private TextView shortDescription;//店铺简单描述
    private TextView detailedIntroduction;//店铺详细描述

    private TextView addressText;//商铺地址

    private View coverLayout;
    private ImageView coverImage;
    private View noCoverView;
    private View addressCard;
    private View buttonLayout;
    private ImageView addressImage;

    /**
     * Shop being shown. It starts as the intent extra, each successful loadStorefrontInfo replaces
     * it, and it is passed on to every screen this one starts and to the caller on exit.
     */
    private StorefrontInfoBase storefrontInfo;
    /**
     * Set in initViews and cleared in onDestroy. Once it is false, the business-type and
     * status-change callbacks leave the views and dialogs alone.
     */
    private boolean alive;
    /**
     * Null until getBusinessTypes succeeds with a non-empty list. showStorefrontInfo fills the
     * industry label only when this is set.
     */
    private List<BusinessTypeBean> businessTypes;
    /**
     * Kept as a field so showStorefrontInfo can set the title and the menu button after initViews
     * has returned.
     */
    private GeneralToolBar toolBar;

    @Override
    public void initViews(View rootView) {

        context = this;
        alive = true;
        // Paired with the unregister in onDestroy. This registration is what lets
        // onEventMainThread receive posted StorefrontInfoBase objects.
        EventBusHelper.getInstance().register(this);
        // The shop info must be read from the intent before bindViews, because showStorefrontInfo
        // reads it at the end of that method.
        readStorefrontExtra();
        toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));

        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.hideLine();
        // The back arrow and the hardware back key in onKeyDown do the same thing. When a shop is
        // loaded it is returned with result code 2006, so the caller gets the latest data, and
        // then the screen closes.
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storefrontInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY", storefrontInfo);
                    setResult(2006, intent);
                }
                finish();
            }
        });

        // This binds every view before showStorefrontInfo and the business-type callback write to them.
        bindViews();

        // Runs after the first showStorefrontInfo, when businessTypes is still null. The industry
        // label is therefore first set by this request's success callback.
        loadBusinessTypes();
    }

    private void readStorefrontExtra() {
        // The cast expects a StorefrontInfoBase under this key. A missing extra leaves the field
        // null, and the page then shows only the edit button.
        storefrontInfo = (StorefrontInfoBase) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
    }


    protected void onResume() {
        super.onResume();
    }

    public void bindViews() {
        // The album row is needed only for its click listener, so it is kept in a local variable.
        View photoAlbumRow = findViewById(R.id.ll_photo_look);
        coverLayout = findViewById(R.id.rl_cover);
        noCoverView = findViewById(R.id.ll_no_cover);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        buttonLayout = findViewById(R.id.ll_btn);

        statusText = (TextView) findViewById(R.id.tv_start);

        shopName = (TextView) findViewById(R.id.tv_name);

        industryType = (TextView) findViewById(R.id.tv_industry_type);

        merchantPhone = (TextView) findViewById(R.id.tv_merchant_phone);

        xfsTitle = (TextView) findViewById(R.id.tv_xfs_title);

        xfsAccount = (TextView) findViewById(R.id.tv_xfs_account);

        consumptionPerPerson = (TextView) findViewById(R.id.tv_consumption_per_person);
        discount = (TextView) findViewById(R.id.tv_discount);

        businessHours = (TextView) findViewById(R.id.tv_business_hours);

        shortDescription = (TextView) findViewById(R.id.tv_dec);

        detailedIntroduction = (TextView) findViewById(R.id.tv_detailed_introduction);

        addressText = (TextView) findViewById(R.id.tv_address);

        addressCard = findViewById(R.id.cv_address);
        addressImage = (ImageView) findViewById(R.id.iv_address);

        // Both clicks go to onClick, which opens the photo screen or the edit screen.
        photoAlbumRow.setOnClickListener(this);
        findViewById(R.id.btn).setOnClickListener(this);

        showStorefrontInfo();
    }

    private void showStorefrontInfo() {
        // When storefrontInfo is null, all filling is skipped and allShown stays false, so the
        // edit button shows.
        boolean allShown = false;
        if (storefrontInfo != null) {
            boolean coverMissing = true;
            // The cover counts as present only when its image object exists and has a non-empty
            // uri. Otherwise noCoverView keeps its layout visibility and coverMissing stays true.
            if (storefrontInfo.getCoversImage() != null && !TextUtils.isEmpty(storefrontInfo.getCoversImage().getImgUri())) {
                coverMissing = false;
                noCoverView.setVisibility(View.GONE);

                ImageLoaderHelper.getInstance().displayImage(storefrontInfo.getCoversImage().getImgUri(), coverImage);
            }


            // The name is set without an empty check and does not count toward allShown.
            shopName.setText(storefrontInfo.getStorefrontName());

            // Statuses 0, 1 and 2 each get their own label and badge background. Any other value
            // hides the label.
            if (storefrontInfo.getStatus() == 0) {
                statusText.setText("未上架");
                statusText.setBackgroundResource(R.drawable.button_circle_shape_2dp_t5);
            } else if (storefrontInfo.getStatus() == 1) {
                statusText.setText("已上架");
                statusText.setBackgroundResource(R.drawable.button_circle_shape_2dp_t6);
            } else if (storefrontInfo.getStatus() == 2) {
                statusText.setText("已封店");
                statusText.setBackgroundResource(R.drawable.button_circle_shape_2dp_t5);
            } else {
                statusText.setVisibility(View.GONE);
            }

            // For each type, sub is reset and searched for only among that type's own sub-types.
            // The label therefore reads type-subtype when the sub id belongs to the matching type,
            // and ends with a bare dash otherwise. For example, type id 3 named Food with sub id 7
            // named Noodles gives Food-Noodles.
            if (businessTypes != null) {
                for (int i = 0; i < businessTypes.size(); i++) {
                    List<SearchModesBean> searchModesBeanList = businessTypes.get(i).getSubType();
                    String sub = "";
                    for (SearchModesBean subType : searchModesBeanList) {
                        if (storefrontInfo.getBusinessSubType() == subType.getId()) {
                            sub = subType.getSearchModeName();
                        }
                    }
                    if (storefrontInfo.getBusinessType() == businessTypes.get(i).getId()) {
                        industryType.setText(businessTypes.get(i).getName() + "-" + sub);
                    }
                }
            }

            // The missing flags only feed the allShown check below; an empty field just keeps its
            // old text.
            boolean phoneMissing = true;
            if (!TextUtils.isEmpty(storefrontInfo.getLandline())) {
                merchantPhone.setText(storefrontInfo.getLandline());
                phoneMissing = false;
            }

            boolean discountMissing = true;
            // NumberFormat.getInstance follows the default locale for grouping and decimal
            // separators and keeps at most three fraction digits.
            NumberFormat decimalFormat = NumberFormat.getInstance();
            // A discount of zero or less counts as missing. The value is multiplied by ten for the
            // 折 text, so 0.85 becomes 8.5折.
            if (storefrontInfo.getSattlementDiscount() > 0) {
                discount.setText(decimalFormat.format(storefrontInfo.getSattlementDiscount() * 10) + "折");
                discountMissing = false;
            }

            boolean consumptionMissing = true;
            // Consumption is stored in hundredths and scaled by 0.01 for display, so 3500 shows as
            // ￥ 35. Zero or less counts as missing.
            if (storefrontInfo.getConsumptionPerPerson() > 0) {
                consumptionPerPerson.setText("￥ " + decimalFormat.format(storefrontInfo.getConsumptionPerPerson() * 0.01));
                consumptionMissing = false;
            }

            boolean hoursMissing = true;
            if (!TextUtils.isEmpty(storefrontInfo.getOpenTime())) {
                businessHours.setText(storefrontInfo.getOpenTime());
                hoursMissing = false;
            }

            boolean shortDescriptionMissing = true;
            if (!TextUtils.isEmpty(storefrontInfo.getShortDescription())) {
                shortDescription.setText(storefrontInfo.getShortDescription());
                shortDescriptionMissing = false;
            }

            boolean detailMissing = true;
            if (!TextUtils.isEmpty(storefrontInfo.getDetailDescription())) {
                detailedIntroduction.setText(storefrontInfo.getDetailDescription());
                detailMissing = false;
            }

            // Storefront type 1 shows the mtiCode account. Any other type shows the referrer's
            // phone under a different title. An empty value hides both the title and the value,
            // and this branch has no effect on allShown.
            if (storefrontInfo.getStorefrontType() == 1) {
                xfsTitle.setText("消费商账号");
                if (!TextUtils.isEmpty(storefrontInfo.getMtiCode())) {
                    xfsAccount.setText(storefrontInfo.getMtiCode());
                } else {
                    xfsTitle.setVisibility(View.GONE);
                    xfsAccount.setVisibility(View.GONE);
                }
            } else {
                xfsTitle.setText("邀请人手机号");
                if (!TextUtils.isEmpty(storefrontInfo.getReferrerPhone())) {
                    xfsAccount.setText(storefrontInfo.getReferrerPhone());
                } else {
                    xfsTitle.setVisibility(View.GONE);
                    xfsAccount.setVisibility(View.GONE);
                }

            }


            boolean addressMissing = true;
            // The region names come from the local area database, looked up by the province,
            // county and city ids. The result reads "province·city·county  address"; an id the
            // database lacks leaves its name empty.
            if (storefrontInfo.getStorefrontLocationBase() != null && !TextUtils.isEmpty(storefrontInfo.getStorefrontLocationBase().getAddress())) {
                AreaDbHelper helper = new AreaDbHelper();
                // The area database is opened through AreaDbHelper each time the page is drawn
                // with an address.
                SQLiteDatabase db = helper.openDatabase(context);

                // Each DAO comes from a new DaoMaster session over the same database handle.
                AreaCityDao cityDao = new DaoMaster(db).newSession().getAreaCityDao();
                AreaCountyDao areaCountyDao = new DaoMaster(db).newSession().getAreaCountyDao();

                // greenDAO's unique() yields null when no row matches, which is why each name is
                // null-checked when the text is built.
                AreaProvince areaProvince = new DaoMaster(db).newSession().getAreaProvinceDao().queryBuilder().where(AreaProvinceDao.Properties.Province_id.eq(storefrontInfo.getStorefrontLocationBase().getProvinceId())).unique();

                AreaCounty areaCounty = areaCountyDao.queryBuilder().where(AreaCountyDao.Properties.County_id.eq(storefrontInfo.getStorefrontLocationBase().getCountyId())).unique();

                AreaCity areaCity = cityDao.queryBuilder().where(AreaCityDao.Properties.City_id.eq(storefrontInfo.getStorefrontLocationBase().getCityId())).unique();

                // Example: names Guangdong, Shenzhen and Nanshan with address No. 1 Road give
                // Guangdong·Shenzhen·Nanshan  No. 1 Road, with two spaces before the street part.
                addressText.setText((areaProvince == null ? "" : areaProvince.getProvinceName()) + "·" + (areaCity == null ? "" : areaCity.getCityName()) + "·"
                        + (areaCounty == null ? "" : areaCounty.getCountyName()) + "  " + storefrontInfo.getStorefrontLocationBase().getAddress());
                addressMissing = false;
            }

            // The map card depends only on the map image url, not on the address check above, and
            // takes no part in allShown.
            if (!TextUtils.isEmpty(storefrontInfo.getMapImgUrl())) {
                ImageLoaderHelper.getInstance().displayImage(storefrontInfo.getMapImgUrl(), addressImage);
                addressCard.setVisibility(View.VISIBLE);
            } else {
                addressCard.setVisibility(View.GONE);
            }

            // true only when the cover and every field with a missing flag are filled in
            allShown = !coverMissing
                    && !phoneMissing
                    && !discountMissing
                    && !consumptionMissing
                    && !hoursMissing
                    && !shortDescriptionMissing
                    && !detailMissing
                    && !addressMissing;
        }

        // allShown is true only when every tracked field is filled in. In that case the edit
        // button is hidden and the toolbar gets the shop name and a menu button. Otherwise the
        // edit button is shown.
        if (allShown) {
            // With buttonLayout hidden, the toolbar menu added below becomes the way into editing
            // and into changing the listing.
            buttonLayout.setVisibility(View.GONE);
            if (storefrontInfo != null) {
                toolBar.setTitle(storefrontInfo.getStorefrontName());
            }

            toolBar.setRightBtn(R.mipmap.nav_icon_more_nor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Status 0 offers listing and targets status 1. Status 1 offers delisting and
                    // keeps the target at 0.
                    int target = 0;
                    String desc = null;
                    if (storefrontInfo.getStatus() == 0) {
                        desc = "上架店铺";
                        target = 1;
                    } else if (storefrontInfo.getStatus() == 1) {
                        desc = "下架店铺";
                    }
                    // Copied into a final local so the dialog and HTTP callbacks can read it.
                    final int newStatus = target;
                    ShopActionDialog dialog = new ShopActionDialog(context, desc, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The loading dialog opened here is closed in onFinish, which runs
                            // only while alive.
                            LoadingDialog.show(context, getString(R.string.mdy_submiting));

                            MerchantHttpApi.getInstance().changeStorefrontStatus(context, newStatus, new HttpCallback<Object>() {
                                @Override
                                public void onSuccess(int code, Object result) {
                                    if (alive) {
                                        // The local status is updated first, then
                                        // loadStorefrontInfo refetches the shop info and redraws
                                        // the page.
                                        storefrontInfo.setStatus(newStatus);
                                        if (newStatus == 0) {
                                            ToastUtils.show(context, "店铺已下架");
                                        } else if (newStatus == 1) {
                                            ToastUtils.show(context, "店铺已上架");
                                        }
                                        loadStorefrontInfo();
                                    }
                                }

                                @Override
                                public void onFailure(int httpStatus, int code, Object result, String errMessage) {
                                    if (alive) {
                                        ToastUtils.show(context, errMessage);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    if (alive) {
                                        LoadingDialog.dismiss();
                                    }
                                }
                            });

                        }
                    }, "编辑店铺资料", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This second dialog action opens the edit screen with the current
                            // shop, the same as the edit button does.
                            Intent modifyIntent = new Intent(context, ModifyShopDataActivity.class);
                            modifyIntent.putExtra("ACT_BEAN_EXTRAS_KEY", storefrontInfo);
                            startActivity(modifyIntent);
                        }
                    });
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                }
            });


        } else {
            // Shown whenever storefrontInfo is null or any tracked field is empty, so the owner
            // can complete the profile.
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_shop_data;
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }


    @Override
    public void onClick(View v) {
        // Both targets receive the current storefrontInfo under ACT_BEAN_EXTRAS_KEY. It is null if
        // the intent carried no shop and nothing has been fetched since.
        switch (v.getId()) {
            case R.id.btn:
                Intent intent = new Intent(context, ModifyShopDataActivity.class);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", storefrontInfo);
                startActivity(intent);
                break;
            case R.id.ll_photo_look:
                Intent photosIntent = new Intent(context, PhotoGraphsActivity.class);
                photosIntent.putExtra("ACT_BEAN_EXTRAS_KEY", storefrontInfo);
                startActivity(photosIntent);
                break;
            default:
                break;
        }
    }

    private void loadBusinessTypes() {
        // Closed in onFinish, which is guarded by alive.
        LoadingDialog.show(context, getString(R.string.life_loading));
        MerchantHttpApi.getInstance().getBusinessTypes(context, new HttpCallback<RspBusinessTypeBean>() {
            @Override
            public void onSuccess(int code, RspBusinessTypeBean rspBean) {
                if (alive) {
                    // A null or empty list leaves businessTypes unset and the industry label
                    // unchanged.
                    if (rspBean != null && rspBean.getInfo() != null && rspBean.getInfo().size() > 0) {
                        businessTypes = rspBean.getInfo();
                        // The whole response is also saved through BusinessTypeCache.
                        BusinessTypeCache.getInstance().saveBusinessType(context, rspBean);
                        for (int i = 0; i < businessTypes.size(); i++) {
                            List<SearchModesBean> searchModesBeanList = businessTypes.get(i).getSubType();
                            String sub = "";
                            for (SearchModesBean subType : searchModesBeanList) {
                                // Same matching as in showStorefrontInfo, with null checks because
                                // the intent may have carried no shop.
                                if (storefrontInfo!=null&&storefrontInfo.getBusinessSubType() == subType.getId()) {
                                    sub = subType.getSearchModeName();
                                }
                            }
                            if (storefrontInfo!=null&&storefrontInfo.getBusinessType() == businessTypes.get(i).getId()) {
                                industryType.setText(businessTypes.get(i).getName() + "-" + sub);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int httpStatus, int code, RspBusinessTypeBean rspBean, String errorMsg) {
                if (alive) {
                    ToastUtils.show(context, "获取业务类型失败");
                }
            }

            @Override
            public void onFinish() {
                if (alive) {
                    LoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Any non-null StorefrontInfoBase posted on the event bus marks the shop home for refresh
     * and refetches from the server. The posted object's contents are not used.
     */
    public void onEventMainThread(StorefrontInfoBase event) {
        if (event != null) {
            ShopManageActivity.needRefresh = true;
            loadStorefrontInfo();
        }
    }

    /**
     * Fetches the shop from the server. Only a response whose info is non-null replaces
     * storefrontInfo and redraws the page, so a null result keeps the old data on screen. A
     * failure shows the server's message, and the loading dialog closes in onFinish either way.
     */
    public void loadStorefrontInfo() {
        LoadingDialog.show(context, getString(R.string.life_loading));
        MerchantHttpApi.getInstance().getStorefrontInfo(this, new HttpCallback<StorefrontInfoReqBase>() {
            @Override
            public void onSuccess(int code, StorefrontInfoReqBase storefrontInfoReqBase) {
                if (storefrontInfoReqBase != null) {
                    if (storefrontInfoReqBase.getInfo() != null) {
                        storefrontInfo = storefrontInfoReqBase.getInfo();
                        showStorefrontInfo();
                    }

                }
            }

            @Override
            public void onFailure(int httpStatus, int code, StorefrontInfoReqBase storefrontInfoReqBase, String errorMsg) {
                ToastUtils.show(ShopDataActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down half of the back press is handled. As with the toolbar arrow, the shop
        // goes back to the caller with result 2006, and returning false after finish reports the
        // event as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (storefrontInfo != null) {
                Intent intent = new Intent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", storefrontInfo);
                setResult(2006, intent);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing alive stops the guarded callbacks from touching the views or dialogs of this
        // destroyed screen.
        alive = false;
        EventBusHelper.getInstance().unregister(this);
    }
}
