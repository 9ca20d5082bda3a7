/*
 * Drives a four-step merchant onboarding screen whose state is fetched from the server each time
 * the screen comes to the foreground. onResume calls loadData, which sends three requests: store
 * status, business types and an apply enum. Each request's onFinish sets its own loaded flag, and
 * the shared loading dialog is dismissed only once all three flags are true. The store-status
 * response either picks a layout through showStep or hands off to the review or home screen; the
 * other two responses are only cached in fields that onClick later passes as extras to the
 * per-step activities. The ISMODIFY extra, read once in initViews, decides whether a failed first
 * review reopens these steps in submit mode or goes back to the review screen.
 */
package com.calvenor.merchant.enter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.enter.bean.ApplyEnumBean;
import com.calvenor.merchant.enter.bean.BusinessTypeBean;
import com.calvenor.merchant.enter.bean.RspApplyEnumBean;
import com.calvenor.merchant.enter.bean.RspBusinessTypeBean;
import com.calvenor.merchant.enter.bean.RspStoreStatusBean;
import com.calvenor.merchant.enter.bean.StoreStatusBean;
import com.calvenor.merchant.function.activity.MainActivity;
import com.calvenor.merchant.function.activity.SettingActivity;
import com.calvenor.merchant.function.bean.LifeEbLogout;
import com.calvenor.merchant.function.webview.LoadingDialog;

import java.io.Serializable;
import java.util.List;

/**
 * Implements OnClickListener so that one handler, onClick, serves every step button and step
 * layout and dispatches on the view id.
 */
public class EnterMainActivity extends BaseActivity implements View.OnClickListener {
    /** 第一步 商家资格*/
    private View qualificationLayout;
    private TextView qualificationTitle;     // 标题
    private TextView qualificationDesc;     // 文字描述
    private Button qualificationButton;     // 去完成按钮
    private ImageView qualificationIcon;    // 右边的图标
    /** 第二步 法人信息*/
    private View informationLayout;
    private TextView informationTitle;     // 标题
    private TextView informationDesc;     // 文字描述
    private Button informationButton;     // 去完成按钮
    private ImageView informationIcon;    // 右边的图标
    /** 第三步 进件方式*/
    private View enterModelLayout;
    private TextView enterModelTitle;     // 标题
    private TextView enterModelDesc;     // 文字描述
    private Button enterModelButton;     // 去完成按钮 、 提交初审
    private ImageView enterModelIcon;    // 右边的图标
    /** 第四步 线上认证*/
    private View certificationLayout;
    private TextView certificationTitle;     // 标题
    private TextView certificationDesc;     // 文字描述
    private Button certificationButton;     // 立即认证、 查看进度
    /**
     * Set once from the ISMODIFY extra in loadIntentExtras and read only when the store status is
     * 3.
     */
    private boolean isModify;               // 是否为修改提交资料
    private Context context;
    /**
     * Every HTTP callback checks this before touching views or dialogs. It is set to true in
     * initViews and cleared in onDestroy.
     */
    private boolean active;
    /**
     * Cached from a successful getApplyEnum response; onClick passes the current value, which is
     * still null if that request has not succeeded yet.
     */
    private ApplyEnumBean applyEnum;
    /**
     * Latest store status from getStoreStatus; onClick null-checks it before reading nested data
     * because a click can come before the first response.
     */
    private StoreStatusBean storeStatus;
    /**
     * Replaced only when the response list has at least one item, so an empty list keeps the
     * previous value, which is null on the first load.
     */
    private List<BusinessTypeBean> businessTypes;
    /**
     * All three flags are reset together in loadData, and whichever onFinish finds all of them
     * true dismisses the loading dialog.
     */
    private boolean storeLoaded;            // 标记StoreStatusBean是否已加载
    private boolean businessTypesLoaded;    // 标记BusinessTypeBean是否已加载
    private boolean applyEnumLoaded;        // 标记ApplyEnumBean是否已加载
    /**
     * Always matches the last showStep call, because showStep clears it first and only case 4 sets
     * it.
     */
    private boolean submitMode;             // 为true显示提交初审按钮，为false显示其它按钮



    @Override
    public int getContentLayout() {
        return R.layout.activity_enter_main_ly;
    }

    /**
     * Enabled because the loadData callbacks use getProgressLayout to show either the content or
     * the error layout with a retry button.
     */
    @Override
    public boolean isProgressEnabled() {
        return true;
    }

    /**
     * Binds the toolbar and the four step rows, registers for event-bus events, reads the modify
     * flag and shows step 1 as the initial layout; the data itself is loaded later from onResume.
     */
    @Override
    public void initViews(View view) {
        context = this;
        active = true;
        // Paired with the unregister call in onDestroy; this registration is what lets
        // onEventMainThread receive LifeEbLogout events.
        EventBusHelper.getInstance().register(this);
        GeneralToolBar toolbar = getToolBar();
        toolbar.setTitleTextColor(getResources().getColor(R.color.life_title_txt_color));
        toolbar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolbar.hideLeftBtn();
        toolbar.setRightBtn(R.mipmap.nav_icon_setting_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SettingActivity.class));
            }
        });
        /** 第一步 商家资格*/
        qualificationLayout = findViewById(R.id.ll_qualification_ly);
        qualificationTitle = (TextView)findViewById(R.id.tv_qualification_title);
        qualificationDesc = (TextView)findViewById(R.id.tv_qualification_dec);
        qualificationButton = (Button)findViewById(R.id.btn_qualification_carry_on);
        qualificationIcon = (ImageView)findViewById(R.id.iv_qualification_complete);
        // In step 1 only the button is clickable; showStep makes the whole qualification row
        // clickable from case 2 onward.
        qualificationButton.setOnClickListener(this);
        /** 第二步法人信息*/
        informationLayout = findViewById(R.id.ll_information_ly);
        informationTitle = (TextView)findViewById(R.id.tv_information_title);
        informationDesc = (TextView)findViewById(R.id.tv_information_dec);
        informationButton = (Button)findViewById(R.id.btn_information_carry_on);
        informationIcon = (ImageView) findViewById(R.id.iv_information_complete);
        informationButton.setOnClickListener(this);
        /** 第三步 进件方式*/
        enterModelLayout = findViewById(R.id.ll_enter_model_ly);
        enterModelTitle = (TextView)findViewById(R.id.tv_enter_model_title);
        enterModelDesc = (TextView)findViewById(R.id.tv_enter_model_dec);
        enterModelButton = (Button)findViewById(R.id.btn_enter_model_carry_on);
        enterModelIcon = (ImageView)findViewById(R.id.iv_enter_model_complete);
        enterModelButton.setOnClickListener(this);
        /** 第四步 线上认证*/
        certificationLayout = findViewById(R.id.ll_certification_ly);
        certificationTitle = (TextView)findViewById(R.id.tv_certification_title);
        certificationDesc = (TextView)findViewById(R.id.tv_certification_dec);
        // Gets no click listener here; showStep attaches one only in cases 5 and 6, when this
        // button becomes visible.
        certificationButton = (Button)findViewById(R.id.btn_certification_carry_on);

        // Sets isModify, which the store-status switch in loadData checks when applyStatus is 3.
        loadIntentExtras();
        // Initial layout that stays until the store-status response chooses the real step.
        showStep(1);
    }


    /**
     * 处于前台，即onResume()中调用
     */
    private void loadData(){
        // 加载界面
        LoadingDialog.show(context, getString(R.string.life_loading));
        // Clearing the flags before sending means a retry or a later onResume waits for every new
        // response again. For example, if status finishes first, then the enum, then the types,
        // only the types onFinish sees all three flags true and closes the dialog.
        storeLoaded = false;
        businessTypesLoaded = false;
        applyEnumLoaded = false;

        // 获取商家入驻状态
        MerchantHttpApi.getInstance().getStoreStatus(context, new HttpCallback<RspStoreStatusBean>() {
            @Override
            public void onSuccess(int code, RspStoreStatusBean rspStoreStatusBean) {
                // A null response or null info changes nothing, so the previous layout stays and
                // showContent is not called.
                if (active && rspStoreStatusBean != null && rspStoreStatusBean.getInfo() != null){
                    storeStatus = rspStoreStatusBean.getInfo();
                    // Routing by applyStatus: 0 shows the first unfinished step; 1 opens the
                    // review screen; 2 opens MainActivity and closes this one; 3 shows step 4 when
                    // modifying and the review screen otherwise; 4 and 5 show step 5; 6 and 7 show
                    // step 6. Any other value leaves the current layout in place, but the content
                    // is still shown.
                    switch (storeStatus.getApplyStatus()) {
                        case 0: // 本地资料
                            // Steps are checked in order, so an unfinished earlier step wins over
                            // the state of later ones; for example, step 1 unfinished shows step 1
                            // whatever steps 2 and 3 report.
                            if (storeStatus.isFirstStepCompleted()) {
                                if (storeStatus.isSecondStepCompleted()) {
                                    if (storeStatus.isThirdStepCompleted()) {
                                        showStep(3);
                                    } else {
                                        showStep(3);
                                    }
                                } else {    // 第二步法人信息还没填写完成
                                    showStep(2);
                                }
                            } else {    // 第一步资格还没完成
                                showStep(1);
                            }
                            break;
                        case 1: // 初审待审核
                            Intent reviewIntent = new Intent(context, EnterReviewActivity.class);
                            // EnterReviewActivity reads this bean under the same key and takes its
                            // applyStatus to choose the pending or failed view; finish removes
                            // this screen from the back stack.
                            reviewIntent.putExtra("ACT_BEAN_EXTRAS_KEY_V", storeStatus);
                            startActivity(reviewIntent);
                            finish();
                            break;
                        case 2: // 进入APP首页
                            Intent homeIntent = new Intent(context, MainActivity.class);
                            startActivity(homeIntent);
                            finish();
                            break;
                        case 3: // 初审失败、修改资料
                            // EnterReviewActivity's modify button sets this through the ISMODIFY
                            // extra; without it, status 3 keeps sending the user to the review
                            // screen.
                            if (isModify) {
                                showStep(4);
                            } else {
                                Intent failedReviewIntent = new Intent(context, EnterReviewActivity.class);
                                failedReviewIntent.putExtra("ACT_BEAN_EXTRAS_KEY_V", storeStatus);
                                startActivity(failedReviewIntent);
                                finish();
                            }
                            break;
                        case 4:
                        case 5:
                            showStep(5);
                            break;
                        case 6:
                        case 7:
                            showStep(6);
                            break;
                    }
                    // Runs after the switch, so it also runs in branches that have already called
                    // finish.
                    getProgressLayout().showContent();
                }
            }

            @Override
            public void onFailure(int httpStatus, int code, RspStoreStatusBean rspStoreStatusBean, String message) {
                if (active) {
                    // Uses level 2 when the HTTP status equals HttpErrorHandler.successCode and
                    // level 1 for any other status.
                    int level = HttpErrorHandler.successCode == httpStatus ? 2 : 1;
                    // The retry calls loadData, which resets all three flags and resends all three
                    // requests, not only the one that failed.
                    HttpErrorHandler.showErrorLayout(context, getProgressLayout(), context.getString(R.string.life_http_req_retry_btn), level, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData();
                        }
                    }, httpStatus, code, message);
                }
            }

            @Override
            public void onFinish() {
                // The flag is set here rather than in onSuccess, and the dialog is dismissed only
                // if the other two flags are already set.
                if (active) {
                    storeLoaded = true;
                    if (storeLoaded && businessTypesLoaded && applyEnumLoaded) {
                        LoadingDialog.dismiss();
                    }
                }
            }
        });


        // 获取商家入驻打开初始页面需要获取的信息
        MerchantHttpApi.getInstance().getBusinessTypes(context, new HttpCallback<RspBusinessTypeBean>() {
            @Override
            public void onSuccess(int code, RspBusinessTypeBean rspBusinessTypeBean) {
                // An empty or null list is ignored, so businessTypes keeps its previous value.
                if (active && rspBusinessTypeBean != null && rspBusinessTypeBean.getInfo() != null && rspBusinessTypeBean.getInfo().size() > 0){
                    businessTypes = rspBusinessTypeBean.getInfo();
                }
            }

            @Override
            public void onFailure(int httpStatus, int code, RspBusinessTypeBean rspBusinessTypeBean, String message) {
                // Handled the same way as a store-status failure, so a failed business-types
                // request puts up the error layout even when the status request succeeded.
                if (active) {
                    int level = HttpErrorHandler.successCode == httpStatus ? 2 : 1;
                    HttpErrorHandler.showErrorLayout(context, getProgressLayout(), context.getString(R.string.life_http_req_retry_btn), level, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData();
                        }
                    }, httpStatus, code, message);
                }
            }

            @Override
            public void onFinish() {
                if (active) {
                    businessTypesLoaded = true;
                    if (storeLoaded && businessTypesLoaded && applyEnumLoaded) {
                        LoadingDialog.dismiss();
                    }
                }
            }
        });
        // Sent right after the other two without waiting for them; the dismiss check in each
        // onFinish does not depend on which request finishes first.
        MerchantHttpApi.getInstance().getApplyEnum(context, new HttpCallback<RspApplyEnumBean>() {
            @Override
            public void onSuccess(int code, RspApplyEnumBean rspApplyEnumBean) {
                // Kept only when info is non-null; otherwise applyEnum keeps its previous value.
                if (active && rspApplyEnumBean != null && rspApplyEnumBean.getInfo() != null){
                    applyEnum = rspApplyEnumBean.getInfo();
                }
            }

            @Override
            public void onFailure(int httpStatus, int code, RspApplyEnumBean rspApplyEnumBean, String message) {
                if (active) {
                    int level = HttpErrorHandler.successCode == httpStatus ? 2 : 1;
                    HttpErrorHandler.showErrorLayout(context, getProgressLayout(), context.getString(R.string.life_http_req_retry_btn), level, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData();
                        }
                    }, httpStatus, code, message);
                }
            }

            @Override
            public void onFinish() {
                if (active) {
                    applyEnumLoaded = true;
                    if (storeLoaded && businessTypesLoaded && applyEnumLoaded) {
                        LoadingDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 获取intent数据进行初始化
     */
    private void loadIntentExtras(){
        Intent intent = getIntent();
        // Defaults to false, so an ordinary launch sends a status-3 merchant to the review screen
        // rather than the submit layout.
        isModify = intent.getBooleanExtra("ISMODIFY", false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so the layout reflects data saved in the step
        // activities or a status change made elsewhere.
        loadData();
    }

    /**
     * 显示第几步
     * @param step 第几步
     */
    private void showStep(int step){
        // Cleared first so that only case 4 leaves submit mode on; onClick reads it to decide
        // whether the third button submits or navigates.
        submitMode = false;
        // Cases 1 to 3 highlight the steps up to the current one and show its button; case 4 is
        // step 3 in submit mode; cases 5 and 6 are both the certification step with different
        // button text. Earlier steps get a check icon, and in cases 2 to 4 their whole row becomes
        // clickable.
        switch (step) {
            case 1:     // 商户入驻第一步 商家资格
                // The t1 colour marks steps already reached and the t3 colour marks steps not
                // reached yet, in every case of this switch.
                qualificationTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                qualificationDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                qualificationButton.setVisibility(View.VISIBLE);
                qualificationIcon.setVisibility(View.GONE);

                informationTitle.setTextColor(getResources().getColor(R.color.life_them_t3_col));
                informationDesc.setTextColor(getResources().getColor(R.color.life_them_t3_col));
                informationButton.setVisibility(View.GONE);
                informationIcon.setVisibility(View.GONE);

                enterModelTitle.setTextColor(getResources().getColor(R.color.life_them_t3_col));
                enterModelDesc.setTextColor(getResources().getColor(R.color.life_them_t3_col));
                enterModelButton.setVisibility(View.GONE);
                enterModelIcon.setVisibility(View.GONE);

                certificationTitle.setTextColor(getResources().getColor(R.color.life_them_t3_col));
                certificationDesc.setTextColor(getResources().getColor(R.color.life_them_t3_col));
                certificationButton.setVisibility(View.GONE);
                break;
            case 2:     // 商户入驻第二步 法人信息
                qualificationTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                qualificationDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                qualificationButton.setVisibility(View.GONE);
                qualificationIcon.setImageResource(R.mipmap.global_checkbox_big_sle);
                qualificationIcon.setVisibility(View.VISIBLE);
                // Once step 1 is done, tapping its row opens the qualification screen again
                // through onClick.
                qualificationLayout.setOnClickListener(this);

                informationTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                informationDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                informationButton.setVisibility(View.VISIBLE);
                informationIcon.setVisibility(View.GONE);

                enterModelTitle.setTextColor(getResources().getColor(R.color.life_them_t3_col));
                enterModelDesc.setTextColor(getResources().getColor(R.color.life_them_t3_col));
                enterModelButton.setVisibility(View.GONE);
                enterModelIcon.setVisibility(View.GONE);

                certificationTitle.setTextColor(getResources().getColor(R.color.life_them_t3_col));
                certificationDesc.setTextColor(getResources().getColor(R.color.life_them_t3_col));
                certificationButton.setVisibility(View.GONE);
                break;
            case 3:     // 商户入驻第三步 进件方式
                qualificationTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                qualificationDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                qualificationButton.setVisibility(View.GONE);
                qualificationIcon.setImageResource(R.mipmap.global_checkbox_big_sle);
                qualificationIcon.setVisibility(View.VISIBLE);
                qualificationLayout.setOnClickListener(this);

                informationTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                informationDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                informationButton.setVisibility(View.GONE);
                informationIcon.setImageResource(R.mipmap.global_checkbox_big_sle);
                informationIcon.setVisibility(View.VISIBLE);
                informationLayout.setOnClickListener(this);

                enterModelTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                enterModelDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                enterModelButton.setVisibility(View.VISIBLE);
                enterModelIcon.setVisibility(View.GONE);

                certificationTitle.setTextColor(getResources().getColor(R.color.life_them_t3_col));
                certificationDesc.setTextColor(getResources().getColor(R.color.life_them_t3_col));
                certificationButton.setVisibility(View.GONE);
                break;
            case 4:     // 修改资料后 提交初审
                qualificationTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                qualificationDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                qualificationButton.setVisibility(View.GONE);
                qualificationIcon.setImageResource(R.mipmap.global_checkbox_big_sle);
                qualificationIcon.setVisibility(View.VISIBLE);
                qualificationLayout.setOnClickListener(this);

                informationTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                informationDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                informationButton.setVisibility(View.GONE);
                informationIcon.setImageResource(R.mipmap.global_checkbox_big_sle);
                informationIcon.setVisibility(View.VISIBLE);
                informationLayout.setOnClickListener(this);

                enterModelTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                enterModelDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                enterModelButton.setVisibility(View.VISIBLE);
                enterModelIcon.setVisibility(View.GONE);
                // With this set, the button submits the first review, while a tap on the whole row
                // still opens the entry-type screen.
                submitMode = true;
                enterModelLayout.setOnClickListener(this);
                enterModelButton.setText("提交初审");

                certificationTitle.setTextColor(getResources().getColor(R.color.life_them_t3_col));
                certificationDesc.setTextColor(getResources().getColor(R.color.life_them_t3_col));
                certificationButton.setVisibility(View.GONE);
                break;
            case 5:     // 商户入驻第四步 线上认证，立即认证
                qualificationTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                qualificationDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                qualificationButton.setVisibility(View.GONE);
                // Cases 5 and 6 use the _dis icons and attach no row listeners here; only the
                // certification button gets one.
                qualificationIcon.setImageResource(R.mipmap.global_checkbox_big_dis);
                qualificationIcon.setVisibility(View.VISIBLE);

                informationTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                informationDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                informationButton.setVisibility(View.GONE);
                informationIcon.setImageResource(R.mipmap.global_checkbox_big_dis);
                informationIcon.setVisibility(View.VISIBLE);

                enterModelTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                enterModelDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                enterModelButton.setVisibility(View.GONE);
                enterModelIcon.setImageResource(R.mipmap.global_checkbox_big_dis);
                enterModelIcon.setVisibility(View.VISIBLE);

                certificationTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                certificationDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                certificationButton.setText("立即认证");
                certificationButton.setVisibility(View.VISIBLE);
                // Cases 5 and 6 both lead to EnterLegalizeActivity through the same onClick
                // branch.
                certificationButton.setOnClickListener(this);
                break;
            case 6:     // 商户入驻第四步 线上认证，查看进度
                qualificationTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                qualificationDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                qualificationButton.setVisibility(View.GONE);
                qualificationIcon.setImageResource(R.mipmap.global_checkbox_big_dis);
                qualificationIcon.setVisibility(View.VISIBLE);

                informationTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                informationDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                informationButton.setVisibility(View.GONE);
                informationIcon.setImageResource(R.mipmap.global_checkbox_big_dis);
                informationIcon.setVisibility(View.VISIBLE);

                enterModelTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                enterModelDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                enterModelButton.setVisibility(View.GONE);
                enterModelIcon.setImageResource(R.mipmap.global_checkbox_big_dis);
                enterModelIcon.setVisibility(View.VISIBLE);

                certificationTitle.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                certificationDesc.setTextColor(getResources().getColor(R.color.life_them_t1_col));
                certificationButton.setText("查看进度");
                certificationButton.setVisibility(View.VISIBLE);
                certificationButton.setOnClickListener(this);
                break;
            // Unknown steps change nothing except clearing submitMode at the top of the method.
            default:
                break;

        }
    }


    @Override
    public void onClick(View v) {
        // Step rows and their buttons share branches, so a tap on either one opens the same
        // screen.
        switch (v.getId()){
            case R.id.ll_qualification_ly:          // 商户入驻第一步 商家资格整体布局
            case R.id.btn_qualification_carry_on:   // 商户入驻第一步 商家资格 继续按钮
                Intent qualificationIntent = new Intent(context, EnterMerchantQualificationActivity.class);
                // businessTypes and applyEnum go in as they are, possibly null; the apply data
                // extra is added only when it exists.
                qualificationIntent.putExtra("ACT_BEAN_EXTRAS_KEY", (Serializable) businessTypes);
                qualificationIntent.putExtra("ACT_BEAN_EXTRAS_KEY_T", applyEnum);
                if (storeStatus != null && storeStatus.getStorefrontApplyData() != null) {
                    qualificationIntent.putExtra("ACT_BEAN_EXTRAS_KEY_V", storeStatus.getStorefrontApplyData());
                }
                startActivity(qualificationIntent);
                break;
            case R.id.ll_information_ly:        // 商户入驻第二步 法人信息整体布局
            case R.id.btn_information_carry_on:   // 商户入驻第二步 法人信息 继续按钮
                Intent legalPersonIntent = new Intent(context, EnterLegalPersonInformationActivity.class);
                legalPersonIntent.putExtra("ACT_BEAN_EXTRAS_KEY_T", applyEnum);
                if (storeStatus != null && storeStatus.getStorefrontApplyData() != null) {
                    legalPersonIntent.putExtra("ACT_BEAN_EXTRAS_KEY_V", storeStatus.getStorefrontApplyData());
                }
                startActivity(legalPersonIntent);
                break;
            case R.id.ll_enter_model_ly:        // 商户入驻第三步 进件方式整体布局
                Intent entryTypeIntent = new Intent(context, EnterIncomingTypeActivity.class);
                // The whole status bean is passed only when both the apply data and the user info
                // exist, so the target gets either a complete bean or no extra.
                if (storeStatus != null && storeStatus.getStorefrontApplyData() != null && storeStatus.getUserCommon() != null) {
                    entryTypeIntent.putExtra("ACT_BEAN_EXTRAS_KEY_V", storeStatus);
                }
                startActivity(entryTypeIntent);
                break;
            case R.id.btn_enter_model_carry_on:   // 商户入驻第三步 进件方式 继续按钮、提交初审按钮
                if (submitMode) {
                    // Removing the listener blocks a double submission until onFinish puts it
                    // back.
                    enterModelButton.setOnClickListener(null);
                    LoadingDialog.show(context, getString(R.string.life_http_req_submit));
                    MerchantHttpApi.getInstance().submitFirstReview(context, new HttpCallback<Object>() {
                        @Override
                        public void onSuccess(int code, Object data) {
                            if (active) {
                                ToastUtils.show(context, "提交成功");
                                // Reloading lets the new applyStatus route the screen; for
                                // example, a status of 1 opens the review screen and finishes this
                                // one.
                                loadData();
                            }
                        }

                        @Override
                        public void onFailure(int httpStatus, int code, Object data, String message) {
                            if (active){
                                // Shows the server message as it is, and the layout stays in
                                // submit mode so the user can try again.
                                ToastUtils.show(context, message);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (active) {
                                LoadingDialog.dismiss();
                                // Reattached only while active, so a destroyed activity's button
                                // is not touched.
                                enterModelButton.setOnClickListener(EnterMainActivity.this);
                            }
                        }
                    });
                }else {
                    Intent enterModelIntent = new Intent(context, EnterIncomingTypeActivity.class);
                    if (storeStatus != null && storeStatus.getStorefrontApplyData() != null && storeStatus.getUserCommon() != null) {
                        enterModelIntent.putExtra("ACT_BEAN_EXTRAS_KEY_V", storeStatus);
                    }
                    startActivity(enterModelIntent);
                }
                break;
            case R.id.btn_certification_carry_on:   // 商户入驻第四步 线上认证 继续按钮
                // The same screen serves both the start-certification and the view-progress button
                // text.
                Intent certificationIntent = new Intent(context, EnterLegalizeActivity.class);
                certificationIntent.putExtra("ACT_BEAN_EXTRAS_KEY_T", applyEnum);
                if (storeStatus != null && storeStatus.getStorefrontApplyData() != null && storeStatus.getUserCommon() != null) {
                    certificationIntent.putExtra("ACT_BEAN_EXTRAS_KEY_V", storeStatus);
                }
                startActivity(certificationIntent);
                break;
        }
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        // Cleared after super.onDestroy, so any HTTP callback that arrives later returns without
        // touching views or the dialog.
        active = false;
    }

    @Override
    public String getTitleText() {
        return "示例生活商家入驻";
    }

    /**
     * Called on the main thread for LifeEbLogout events posted while this activity is registered;
     * it closes the screen only when the event reports a logout.
     */
    public void onEventMainThread(LifeEbLogout event){
        if (event.isLogout()) {
            finish();
        }
    }

}
