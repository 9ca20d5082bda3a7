/*
 * Shows the result of the first review, either pending or failed, from the store-status bean that
 * EnterMainActivity passes under ACT_BEAN_EXTRAS_KEY_V. initViews reads the bean, takes its
 * applyStatus and shows the matching state. In the failed state, the modify button reopens
 * EnterMainActivity with ISMODIFY set and finishes this screen. A LifeEbLogout event that reports
 * a logout also closes it.
 */
package com.calvenor.merchant.enter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.enter.bean.StoreStatusBean;
import com.calvenor.merchant.function.activity.SettingActivity;
import com.calvenor.merchant.function.bean.LifeEbLogout;

public class EnterReviewActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private StoreStatusBean storeStatus;
    /**
     * Used when the extra is missing, so a launch without a bean shows the pending state.
     */
    private int applyStatus = 1;// 默认为待审核状态
    private TextView titleText;

    private TextView descText;
    private Button modifyButton;
    private ImageView statusIcon;


    @Override
    public int getContentLayout() {
        return R.layout.activity_enter_review_ly;
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public void initViews(View view) {
        context = this;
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
        titleText = (TextView)findViewById(R.id.tv_review_title);
        descText = (TextView)findViewById(R.id.tv_review_dec);
        modifyButton = (Button)findViewById(R.id.btn_modify);
        statusIcon = (ImageView)findViewById(R.id.iv);
        modifyButton.setOnClickListener(this);

        loadIntentExtras();
        // Status 1 maps to display type 1 and status 3 to type 2; any other status leaves the
        // layout's own default views.
        if (applyStatus == 1) {     // 待审核
            showReviewState(1);
        }else  if (applyStatus == 3) {     // 失败
            showReviewState(2);
        }
    }

    /**
     * 从intent中读取入驻状态
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        storeStatus = (StoreStatusBean) intent.getSerializableExtra("ACT_BEAN_EXTRAS_KEY_V");
        if (storeStatus != null) {
            applyStatus = storeStatus.getApplyStatus();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_modify) {
            Intent intent = new Intent(context, EnterMainActivity.class);
            // EnterMainActivity reads this flag once in initViews; it makes status 3 show the
            // submit-review step instead of coming back here.
            intent.putExtra("ISMODIFY", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * type 审核状态，1：待审核，2：审核失败
     * @param type
     */
    private void showReviewState(int type){
        switch (type) {
            case 1:     // 待审核
                statusIcon.setImageResource(R.mipmap.global_icon_big_waiting);
                titleText.setText("初审资料-待审核");
                descText.setText("初审资料会在5个工作日内审核完成，初审通过后，会自动提交到(双乾) 支付公司进行注册及认证，如初审失败，请按要求修改资料重新提交！");
                modifyButton.setVisibility(View.GONE);
                break;
            case 2:     // 审核失败
                statusIcon.setImageResource(R.mipmap.global_icon_big_fail);
                titleText.setText("初审资料-审核失败");
                // Without apply data, the description keeps whatever text the layout already had.
                if (storeStatus != null && storeStatus.getStorefrontApplyData() != null) {
                    descText.setText(storeStatus.getStorefrontApplyData().getExamineResultContent());
                }
                // The modify button is visible only in the failed state, so onClick can only be
                // reached from here.
                modifyButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public String getTitleText() {
        return "示例生活商家入驻";
    }

    public void onEventMainThread(LifeEbLogout event){
        if (event.isLogout()) {
            finish();
        }
    }

}
