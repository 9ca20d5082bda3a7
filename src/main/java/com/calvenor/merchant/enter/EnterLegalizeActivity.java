/*
 * Runs the merchant onboarding verification screen: a two-tab pager for merchant qualification and
 * legal-person details, plus a submit button. The apply status comes from the intent extra
 * "ACT_BEAN_EXTRAS_KEY_V" or, when that extra is absent, from a getStoreStatus request. Depending
 * on that status, the screen either builds empty forms at once or chains getAuthDetail and then
 * getApplyEnum before building prefilled forms. The fragments report through ToggleListener, and
 * the submit button is enabled only when both tabs are checked. Submission turns each image field
 * into either a server URL (not re-uploaded) or a local file, then calls updateAuthDetail; every
 * callback that touches the UI first checks the active flag.
 */
package com.calvenor.merchant.enter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.base.BaseFragment;
import com.calvenor.merchant.app.config.AppConfig;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.enter.bean.ApplyEnumBean;
import com.calvenor.merchant.enter.bean.AuthDetailBean;
import com.calvenor.merchant.enter.bean.RspApplyEnumBean;
import com.calvenor.merchant.enter.bean.RspAuthDetailBean;
import com.calvenor.merchant.enter.bean.RspStoreStatusBean;
import com.calvenor.merchant.enter.bean.StoreStatusBean;
import com.calvenor.merchant.enter.callback.ToggleListener;
import com.calvenor.merchant.enter.fragment.LegalPersonInformationFragment;
import com.calvenor.merchant.enter.fragment.MerchantQualificationFragment;
import com.calvenor.merchant.function.activity.SettingActivity;
import com.calvenor.merchant.function.bean.LifeEbLogout;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.weight.CommonDialog;
import com.calvenor.merchant.weight.LegalizeViewPager;
import com.calvenor.merchant.weight.MyViewPagerIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 入驻认证
 */
public class EnterLegalizeActivity extends BaseActivity implements View.OnClickListener, ToggleListener {

    // region 界面相关
    private Context context;

    private LegalizeViewPager viewPager;
    private MyViewPagerIndicator viewPagerIndicator;

    private GeneralToolBar toolBar;

    /**
     * statusLayout and buttonLayout are hidden when the status is fetched remotely, and
     * buttonLayout is also hidden for statuses 6 and 7.
     */
    private View statusLayout,
            buttonLayout;

    private Button submitButton;

    /**
     * legalizeTypeText is the status badge (hidden for statuses 4 and 5). The two denial-reason
     * views are made visible only for status 7.
     */
    private TextView legalizeTypeText,
            denialReasonText,
            denialReasonHintText;
    // endregion

    public static String businessHintPath = "Business_hint_path.jpg",   //营业执照示例图片路径
            permissionHintPath = "Permission_hint_path.jpg",             //开户许可证示例图片路径
            taxHintPath = "Tax_hint_path.jpg",                    //税务登记证示例图片路径
            organizationHintPath = "Organization_hint_path.jpg",          //组织机构代码证示例图片路径
            corporationCardFacePath = "Corporation_card_face_path.jpg",      //法人证件正面照路径
            reversePhotoPath = "Reverse_Photo_Path.jpg",              //法人证件反面照路径
            corporationIdCardPath = "CorporationId_Card_Path.jpg";     //法人身份证照片路径

    /**
     * Assigned only in setupViewPager, and read by onClick and submitAuthDetail to collect the
     * entered data.
     */
    private MerchantQualificationFragment merchantQualificationFragment;   //商家资质信息

    private LegalPersonInformationFragment legalPersonFragment;       //法人基本信息

    /**
     * Backs the pager adapter; it is rebuilt with exactly two entries on each setupViewPager call.
     */
    private List<BaseFragment> fragments;
    /**
     * Set by loadAuthDetail; when null, setupViewPager creates empty forms instead of prefilled
     * ones.
     */
    private AuthDetailBean authDetail;

    /**
     * Both start false and are updated only by the ToggleListener callbacks, which derive the
     * submit button's enabled state from them.
     */
    private boolean qualificationChecked,
            legalPersonChecked;
    /**
     * Filled from the two fragments at submit time; merchantBean may then have its primary type
     * overwritten to 1 before sending.
     */
    private StoreStatusBean.Bean merchantBean,
            corporationBean;

    /**
     * storeStatus is read from the intent and drives the switch in initData; remoteStoreStatus is
     * assigned only when the intent carries no status.
     */
    private StoreStatusBean storeStatus,      //入驻状态
            remoteStoreStatus;  //远端请求的入驻状态

    /**
     * True from initViews until onDestroy, so asynchronous callbacks arriving after the activity
     * is destroyed skip all UI work.
     */
    private boolean active = false;

    @Override
    public void initViews(View view) {
        // Set before initData starts any request, so that callbacks from those requests pass the
        // active check.
        active = true;
        context = this;
        // Registration lets onEventMainThread receive logout events; it is paired with the
        // unregister in onDestroy.
        EventBusHelper.getInstance().register(this);

        toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_title_txt_color));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.setRightBtn(R.mipmap.nav_icon_setting_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SettingActivity.class));
            }
        });

        statusLayout = findViewById(R.id.ll_status);
        legalizeTypeText = (TextView) findViewById(R.id.tv_legalize_type);
        denialReasonText = (TextView) findViewById(R.id.tv_denial_reason);
        denialReasonHintText =(TextView)findViewById(R.id.tv_denial_reason_txt);
        viewPager = (LegalizeViewPager) view.findViewById(R.id.legalize_viewpager);
        HorizontalScrollView scrollView =
                (HorizontalScrollView) view.findViewById(R.id.legalize_hScrollView);
        viewPagerIndicator = (MyViewPagerIndicator) findViewById(R.id.legalize_myIndicator);
        buttonLayout = findViewById(R.id.ll_btn);
        submitButton = (Button) findViewById(R.id.btn);
        // The same listener is later detached during submission and re-attached when a request
        // finishes.
        submitButton.setOnClickListener(this);

        // Gives the indicator the scroll view that holds the tabs, so it can scroll them.
        viewPagerIndicator.setHorizontalScrollView(scrollView);

        // Must run after the views above are assigned, because every branch of initData touches
        // them.
        initData();
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager(LegalizeViewPager viewPager) {
        // Each call replaces the lists and creates new fragment instances, so a retry after a
        // failure rebuilds the pager from scratch.
        fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // With authDetail present, both forms are prefilled from the server data; otherwise they
        // start empty and report checks back through this activity.
        if (authDetail != null) {
            merchantQualificationFragment = new MerchantQualificationFragment(authDetail, this);     //商家资质信息
            legalPersonFragment = new LegalPersonInformationFragment(authDetail, this);             //法人基本信息
        } else {
            merchantQualificationFragment = new MerchantQualificationFragment(this);     //商家资质信息
            legalPersonFragment = new LegalPersonInformationFragment(this);             //法人基本信息
        }

        fragments.add(merchantQualificationFragment);
        fragments.add(legalPersonFragment);

        titles.add("商家资质信息");
        titles.add("法人基本信息");

        // The tab count equals the fragment list size, which is two, so both titles fit without
        // scrolling past hidden tabs.
        viewPagerIndicator.setVisibleTabCount(fragments.size());
        viewPagerIndicator.setTabItemTitles(titles);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position maps directly to the list index: 0 is qualification and 1 is legal
                // person.
                return getFragment(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            public BaseFragment getFragment(int position) {
                return fragments.get(position);
            }
        });
        // Links the indicator to the pager and selects the first tab.
        viewPagerIndicator.setViewPager(viewPager, 0);
    }

    private void initData() {
        // A caller that already knows the status passes it here; null triggers the remote status
        // request below.
        storeStatus = (StoreStatusBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_V");

        if (storeStatus != null) {
            // Status 4 builds empty forms with no request. Statuses 5, 6 and 7 load the auth
            // detail first. Any other value leaves the pager unbuilt.
            switch (storeStatus.getApplyStatus()) {
                case 4: {
                    legalizeTypeText.setVisibility(View.GONE);
                    // This is the only path that builds the pager without loading authDetail, so
                    // the fragments are created with no prefilled data and no enum bean in the
                    // intent.
                    setupViewPager(viewPager);
                }
                break;
                case 5: {
                    legalizeTypeText.setVisibility(View.GONE);
                    loadAuthDetail();
                }
                break;
                case 6: {
                    // 审核中
                    legalizeTypeText.setText("审核中");
                    legalizeTypeText.setBackgroundResource(R.drawable.bg_legalize_type_t6);
                    legalizeTypeText.setTextColor(getResources().getColor(R.color.life_them_t6_col));
                    legalizeTypeText.setVisibility(View.VISIBLE);

                    buttonLayout.setVisibility(View.GONE);
                    loadAuthDetail();
                }
                break;
                case 7:
                    // 已驳回
                    legalizeTypeText.setText("已驳回");
                    legalizeTypeText.setBackgroundResource(R.drawable.bg_legalize_type_t5);
                    legalizeTypeText.setTextColor(getResources().getColor(R.color.life_them_t5_col));
                    denialReasonText.setVisibility(View.VISIBLE);
                    denialReasonHintText.setVisibility(View.VISIBLE);
                    legalizeTypeText.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.GONE);
                    // For status 7, the denial text itself is filled in later by the enum
                    // callback, from the register info's callback message.
                    loadAuthDetail();
                    break;
            }
        } else {
            // The remote path hides the status row, the button row and the settings button, then
            // loads the detail whatever status comes back.
            MerchantHttpApi.getInstance()
                    .getStoreStatus(context, new HttpCallback<RspStoreStatusBean>() {
                        @Override
                        public void onSuccess(int code, RspStoreStatusBean t) {
                            // A response missing either the body or its info is ignored, so no
                            // pager is built and no error is shown.
                            if (active && t != null && t.getInfo() != null) {
                                remoteStoreStatus = t.getInfo();
                                statusLayout.setVisibility(View.GONE);
                                buttonLayout.setVisibility(View.GONE);
                                toolBar.hideRightBtn();

                                loadAuthDetail();
                            }
                        }

                        @Override
                        public void onFailure(int httpStatus, int code, RspStoreStatusBean t, String msg) {
                            if (active) {
                                // state is 2 when httpStatus equals HttpErrorHandler.successCode and 1
                                // otherwise. The retry button asks for the status again.
                                int state = (HttpErrorHandler.successCode == httpStatus ? 2 : 1);
                                HttpErrorHandler.showErrorLayout(context, getProgressLayout(),
                                        context.getString(R.string.life_http_req_retry_btn), state,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Retrying reruns initData, which rereads the intent
                                                // extra and so takes the remote path again.
                                                initData();
                                            }
                                        }, httpStatus, code, msg);

                                LoadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        }
    }

    /**
     * Auth detail is loaded first, then the enum values, and the pager is built only after both
     * arrive. This way the fragments are created with authDetail (or as empty forms when the answer
     * holds no detail), and the enum bean is already in the intent. The loading dialog is closed
     * by the enum request's onFinish or by onFailure here. This request's own onFinish leaves it
     * open.
     */
    private void loadAuthDetail() {
        LoadingDialog.show(context, getString(R.string.life_loading));
        MerchantHttpApi.getInstance().getAuthDetail(context, new HttpCallback<RspAuthDetailBean>() {
            @Override
            public void onSuccess(int code, RspAuthDetailBean t) {
                if (active) {
                    // A null response body or null info leaves authDetail null, and the forms are
                    // then created empty.
                    authDetail = t != null ? t.getInfo() : null;

                    // 请求枚举值
                    MerchantHttpApi.getInstance().getApplyEnum(context, new HttpCallback<RspApplyEnumBean>() {
                        @Override
                        public void onSuccess(int code, RspApplyEnumBean t) {
                            if (active && t != null && t.getInfo() != null) {
                                ApplyEnumBean info = t.getInfo();
                                // Stored before setupViewPager runs, so the fragments created
                                // there can find the enum bean in this activity's intent.
                                getIntent().putExtra("ACT_BEAN_EXTRAS_KEY_T", info);

                                // The reason is set whenever register info exists, but it only
                                // shows on screen for status 7, where its views are made visible.
                                if (authDetail != null && authDetail.getQyfRegisterInfo() != null)
                                    denialReasonText.setText("驳回原因：" + authDetail.getQyfRegisterInfo().getCallBackMessage());
                                setupViewPager(viewPager);
                                // Re-attaches the submit listener in case an earlier
                                // submitAuthDetail left it detached.
                                submitButton.setOnClickListener(EnterLegalizeActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(int httpStatus, int code, RspApplyEnumBean t, String msg) {
                            if (active) {
                                int state = (HttpErrorHandler.successCode == httpStatus ? 2 : 1);
                                HttpErrorHandler.showErrorLayout(context, getProgressLayout(),
                                        context.getString(R.string.life_http_req_retry_btn), state,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Retrying restarts from the auth detail request,
                                                // not just the enum request, so authDetail is
                                                // refreshed as well.
                                                loadAuthDetail();
                                            }
                                        }, httpStatus, code, msg);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // This onFinish is the normal point where the dialog opened in
                            // loadAuthDetail closes.
                            if (active)
                                LoadingDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int httpStatus, int code, RspAuthDetailBean t, String msg) {
                if (active) {
                    int state = (HttpErrorHandler.successCode == httpStatus ? 2 : 1);
                    HttpErrorHandler.showErrorLayout(context, getProgressLayout(),
                            context.getString(R.string.life_http_req_retry_btn), state,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadAuthDetail();
                                }
                            }, httpStatus, code, msg);

                    // Closed explicitly here because this request's onFinish is empty and no enum
                    // request follows a failure.
                    LoadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed through this listener.
        if (v.getId() == R.id.btn) {
            corporationBean = legalPersonFragment.getData();

            // Card type 1 submits at once. Any other type first shows an explanatory dialog, and
            // submission happens only if the user presses its confirm button.
            if (corporationBean.getCorporationCardType() == 1) {
                submitAuthDetail();
            } else {
                CommonDialog commonDialog = new CommonDialog
                        .Builder(context)
                        .setMessage("法人证件非身份证的商户如需实名认证，请联系客服处理。")
                        .setTitle("入驻类型说明")
                        .setRightButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitAuthDetail();
                            }
                        })
                        .createWithTitle();

                commonDialog.show();
            }
        }
    }

    private void submitAuthDetail() {
        // Detaching the listener blocks a second submission while this one is pending; onFinish
        // below attaches it again.
        submitButton.setOnClickListener(null);
        LoadingDialog.show(context, getString(R.string.life_http_req_submit));

        // Both beans are read fresh from the fragments, so edits made after the card-type check in
        // onClick are included.
        merchantBean = merchantQualificationFragment.collectStoreStatus();
        corporationBean = legalPersonFragment.getData();

        String accountPermissionPath; //开户许可证图片路径
        // A value containing "http" is an image already on the server. It is passed to
        // updateAuthDetail as a null File, so it is not uploaded again. Any other value means a
        // local image at AppConfig.storageDir + "/" + a fixed name, for example
        // "<storageDir>/Permission_hint_path.jpg", and that file is uploaded.
        accountPermissionPath = (merchantBean.getBankAccountOpeningPermit().contains("http") ?
                merchantBean.getBankAccountOpeningPermit() : AppConfig.storageDir + "/" + permissionHintPath);

        String taxCardPath = null; //税务登记证图片路径
        String orgCodePath = null; //组织机构代码证图片路径

        // 主体类型为0且营业执照类型不为2、6时，才提交税务登记证和组织机构代码证
        if (merchantBean.getBusinessLicencePrimaryType() == 0
                && merchantBean.getBusinessLicenceType() != 2
                && merchantBean.getBusinessLicenceType() != 6) {
            taxCardPath = (merchantBean.getTaxRegistrationCertificate().contains("http") ?
                    merchantBean.getTaxRegistrationCertificate() : AppConfig.storageDir + "/" + taxHintPath);

            orgCodePath = (merchantBean.getOrganizationCodeCertificate().contains("http") ?
                    merchantBean.getOrganizationCodeCertificate() : AppConfig.storageDir + "/" + organizationHintPath);
        } else { // 其余情况上传参数固定为1
            merchantBean.setBusinessLicencePrimaryType(1);
        }

        String corpCardFacePath; //法人证件正面图片路径
        // Same rule as the permit: a URL is kept as is, and anything else points at the fixed
        // local file name under AppConfig.storageDir.
        corpCardFacePath = (corporationBean.getCorporationCardFaceImgUri().contains("http") ?
                corporationBean.getCorporationCardFaceImgUri() : AppConfig.storageDir + "/" + corporationCardFacePath);

        String corpCardReversePath; //法人证件反面图片路径
        corpCardReversePath = (corporationBean.getCorporationCardEmblemImgUri().contains("http") ?
                corporationBean.getCorporationCardEmblemImgUri() : AppConfig.storageDir + "/" + reversePhotoPath);

        //推送到服务器的认证信息
        MerchantHttpApi.getInstance()
                .updateAuthDetail(context,
                        merchantBean.getMerchantPhone(),
                        corporationBean.getCorporationCardType(),
                        merchantBean.getBusinessLicencePrimaryType(),
                        merchantBean.getBusinessLicenceType(),
                        merchantBean.getBusinessLicenceAddress(),
                        (accountPermissionPath.contains("http")) ? null : new File(accountPermissionPath),
                        (TextUtils.isEmpty(taxCardPath) || taxCardPath.contains("http")) ? null : new File(taxCardPath),
                        (TextUtils.isEmpty(orgCodePath) || orgCodePath.contains("http")) ? null : new File(orgCodePath),
                        corporationBean.getCorporationCardExpireAt(),
                        (corpCardFacePath.contains("http")) ? null : new File(corpCardFacePath),
                        (corpCardReversePath.contains("http")) ? null : new File(corpCardReversePath),
                        new HttpCallback<Object>() {
                            @Override
                            public void onSuccess(int code, Object data) {
                                if (active) {
                                    // 提交成功
                                    ToastUtils.show(context, "提交成功");
                                    // On success the activity closes; the caller is not sent a
                                    // result.
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(int httpStatus, int code, Object data, String msg) {
                                // Shows the server's message; the listener re-attached in onFinish
                                // lets the user submit again.
                                if (active)
                                    ToastUtils.show(context, msg);
                            }

                            @Override
                            public void onFinish() {
                                if (active) {
                                    // Runs after both success and failure, so the dialog always
                                    // closes and the button is usable again.
                                    LoadingDialog.dismiss();
                                    submitButton.setOnClickListener(EnterLegalizeActivity.this);
                                }
                            }
                        });
    }

    /**
     * onLegalPersonChecked records the legal-person tab's state and onQualificationChecked records the qualification tab's
     * state. The button is enabled only while both are true, and both start false.
     */
    @Override
    public void onLegalPersonChecked(boolean checked) {
        // Fired by the legal-person fragment; the button state is recomputed from both flags on
        // every call.
        legalPersonChecked = checked;

        if (qualificationChecked && legalPersonChecked)
            submitButton.setEnabled(true);    //使提交按钮可点击
        else
            submitButton.setEnabled(false);
    }


    @Override
    public void onQualificationChecked(boolean checked) {
        // Same logic as onLegalPersonChecked, fired by the qualification fragment.
        qualificationChecked = checked;

        if (qualificationChecked && legalPersonChecked)
            submitButton.setEnabled(true);    //使提交按钮可点击
        else
            submitButton.setEnabled(false);    //使提交按钮不能点击
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so callbacks that complete later find it false and leave
        // the destroyed views alone.
        active = false;
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Receives events posted through EventBusHelper while registered; only an event reporting
     * logout closes the screen.
     */
    public void onEventMainThread(LifeEbLogout event) {
        if (event.isLogout())
            finish();
    }

    /**
     * The remaining methods are BaseActivity hooks that set the layout, turn on the toolbar, set
     * the title and allow swipe-back.
     */
    @Override
    public int getContentLayout() {
        return R.layout.activity_enter_legalize_ly;
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "示例平台商家入驻";
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }
}
