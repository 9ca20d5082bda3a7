/*
 * Runs the merchant home screen, which shows the account balance, the store name and the latest
 * trade records, and links to the scan, QR code, withdraw, shop, settings and record screens.
 * onCreate registers for bus events and adds push tags. Each onResume, each pull to refresh and
 * each asset-summary event received while resumed calls refreshData, which fires two independent
 * requests. The summary response fills the amounts, QR URL and store name that the click handlers
 * read later. The same tagSet is removed from push on destroy, logout and expired login, and the
 * back key needs a second press within 3000 ms to exit.
 */
package com.calvenor.merchant.function.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.TaggedClickListener;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.activity.shopmanagement.ShopManageActivity;
import com.calvenor.merchant.function.activity.withdraw.WithdrawActivity;
import com.calvenor.merchant.function.adapter.TradeRecordAdapter;
import com.calvenor.merchant.function.bean.LifeAssetSummaryInfo;
import com.calvenor.merchant.function.bean.LifeEbLogout;
import com.calvenor.merchant.function.bean.RspAssetSummaryInfo;
import com.calvenor.merchant.function.bean.RspTradeRecodeBean;
import com.calvenor.merchant.function.bean.TradeRecodeInfo;
import com.calvenor.merchant.function.bean.UserInfo;
import com.calvenor.merchant.function.jpush.PushManager;
import com.calvenor.merchant.function.login.activity.LifeTelLoginActivity;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.utils.TabManager;
import com.calvenor.merchant.utils.AreaDbHelper;
import com.calvenor.merchant.utils.DialogUtils;
import com.calvenor.merchant.weight.CustomSwipeRefreshLayout;
import com.calvenor.merchant.weight.NestedListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

public class MainActivity extends BaseActivity {

    private TextView titleNameText;
    private TextView incomeText;
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private NestedListView tradeRecordListView;
    private ScrollView contentScrollView;
    private TextView noWithdrawIncomeText;
    private View burseErrorView;
    private TextView burseErrorText;
    private Button errorButton;
    /**
     * The adapter holds this exact list, so loadTradeRecords refills it in place with clear and
     * addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<TradeRecodeInfo> tradeRecords = new ArrayList<>();
    private TradeRecordAdapter tradeRecordAdapter;
    /**
     * Built once in onCreate and never changed, so the tags removed later in onDestroy, on logout
     * and on expired login are the same ones that were added.
     */
    private Set<String> tagSet;
    /**
     * True only between onResume and onPause; it decides whether an asset-summary event triggers a
     * refresh.
     */
    private boolean resumed = false;
    /**
     * Goes 0 to 1 on a first back press and 2 on a second one, then back to 0 on exit or when the
     * 3000 ms timer fires.
     */
    private int backPressCount;
    private Toast exitToast;
    private Context activityContext;
    /**
     * Both amounts are in the units the server sends, and the display multiplies by 0.01, so 12345
     * is shown as 123.45; both stay 0 until the first successful summary.
     */
    private double cashEarnings ;
    private double cannotWithdrawCash;
    /**
     * 二维码地址
     */
    private String qrCodeUrl = "";
    /**
     * Null until a summary arrives, so the code screen opened before then gets null for its name
     * extra.
     */
    private String storefrontName;

    @Override
    public int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isToolBarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matched by unregister in onDestroy; the two onEventMainThread overloads below are the
        // handlers this registration enables.
        EventBusHelper.getInstance().register(this);

        UserInfo userInfo = LoginManager.getInstance().getUserInfo(this);
        // TreeSet keeps the tags unique and sorted. With no user info the set stays empty; with
        // user info but no login it holds only "store_pro_all"; a logged-in uid 42 gives
        // {"store_pro_42", "store_pro_all"}.
        tagSet = new TreeSet<>();
        if (userInfo != null) {
            tagSet.add("store_pro_all");
            if (LoginManager.getInstance().isUserLoggedIn(this)) {
                tagSet.add("store_pro_"+userInfo.getUid());
            }
        }

        PushManager.TagAliasBean op = new PushManager.TagAliasBean ();
        op.tags = tagSet;
        op.action = PushManager.ACTION_ADD;
        op.isAliasAction = false;
        // Hands the tag set to the push manager with the add action and 1 as its sequence
        // argument; the same 1 is passed to JPushInterface.deleteTags later.
        PushManager.getInstance().handleAction(getApplicationContext(), 1, op);
        new AreaDbHelper ().ensureDbCopied(this);
    }
    /**
     * Each click handler below reads fields as they are when clicked, so values filled in later by
     * loadAssetSummary are picked up without rewiring.
     */
    public void initViews(View rootView) {
          activityContext  = MainActivity.this;
        contentScrollView = (ScrollView) rootView.findViewById(R.id.main_scroll_view);

        // 扫码入口
        findViewById(R.id.main_burse_BankCard_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.activityContext, LifeScanActivity.class);
                startActivity(intent);
            }
        });

        // 流水明细快捷入口
        findViewById(R.id.main_burse_TransactionRecord_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.activityContext, AllTradActivity.class); // 流水明细列表
                startActivity(intent);
            }
        });

        // 收款码
        findViewById(R.id.main_collection_code_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.activityContext, GenCodeActivity.class); // GenCodeActivity 查看二维码
                Log.i("xing","QRCode: ------------------------"+qrCodeUrl);
                // qrCodeUrl keeps its initial value until the first successful summary, so a click
                // before then passes that value on.
                intent.putExtra("QRCode", qrCodeUrl);
                intent.putExtra("storefront_name", storefrontName);
                startActivity(intent);
            }
        });

        // 提现
        findViewById(R.id.main_withdraw_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.activityContext, WithdrawActivity.class); // 提现
                // The withdrawable amount is passed in raw units, for example 50000 - 12000 =
                // 38000; before any summary both fields are 0 and 0.0 is passed.
                intent.putExtra("CASH_WITHDRAWAL_AMOUNT", cashEarnings - cannotWithdrawCash);
                startActivity(intent);
            }
        });

        // 店铺管理
        findViewById(R.id.main_shop_home_function_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.activityContext, ShopManageActivity.class); //  店铺管理
                startActivity(intent);
            }
        });
        // 设置
        findViewById(R.id.main_setting_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this.activityContext, SettingActivity.class));
            }
        });
        // 积分记录->全部
        findViewById(R.id.main_burse_jf_record_all).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.activityContext,AllTradActivity.class);
                startActivity(intent);
            }
        });
        titleNameText = (TextView) findViewById(R.id.mine_titlebar_name); // 标题
        incomeText = (TextView) findViewById(R.id.main_income); // 现金收益
        noWithdrawIncomeText = (TextView) findViewById(R.id.no_can_withdraw_income_tv); // 不可提现余额
        burseErrorView = findViewById(R.id.main_burse_zd_err);
        burseErrorText = (TextView) findViewById(R.id.main_burse_zd_err_txt);
        errorButton = (Button) findViewById(R.id.btnError);

        swipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        tradeRecordListView = (NestedListView)findViewById(R.id.main_burse_jf_record_listview);
        // The check runs on every list scroll callback and reads the outer ScrollView, since the
        // list is nested inside it and the swipe layout would otherwise catch downward drags that
        // are part of a scroll.
        tradeRecordListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 仅当滚动到顶部时允许下拉刷新
                boolean enable = contentScrollView.getScrollY() == 0;
                swipeRefreshLayout.setEnabled(enable);
            }
        });

        // The 0 is passed to the adapter as it stands; the adapter reads tradeRecords directly,
        // which is why that list is only ever changed in place.
        tradeRecordAdapter = new TradeRecordAdapter(activityContext, tradeRecords, 0);
        tradeRecordListView.setAdapter(tradeRecordAdapter);
        tradeRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // Action types 1 and 6 open the withdraw detail screen and every other type opens
                // the trade detail screen; both get the record id converted to a String under
                // "ACT_BEAN_EXTRAS_KEY".
                if (tradeRecords.get(position).getActionType() == 1 || tradeRecords.get(position).getActionType() == 6 ) {
                    intent = new Intent(MainActivity.this.activityContext,TradeWithdrawDetailActivity.class);
                } else {
                    intent = new Intent(MainActivity.this.activityContext,TradeRecordDetailActivity.class);
                }


                intent.putExtra("ACT_BEAN_EXTRAS_KEY", tradeRecords.get(position).getId()+"");
                startActivity(intent);
            }
        });

        // The dialog's button listener has an empty body, so the dialog only shows the fixed
        // explanation text.
        noWithdrawIncomeText.setOnClickListener(new TaggedClickListener(this) {
            @Override
            public void onClick(View v) {
                DialogUtils.showSingleButtonDialog(
                        MainActivity.this,
                        "不可提现金额说明",
                        "1）未结算的金额都不可以提现；\n" +
                                "2）优惠买单和扫码付款的订单，下个工作日中午12点后结算；\n" +
                                "3）线上购买套餐的订单，商家验证消费者订单支付码成功后，下个工作日中午12点后结算，未验证支付码的套餐订单，消费者可以申请退款。",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }
                ).show();
            }
        });
    }

    /**
     * This fires both requests, the account summary and then the first page of
     * trade records. Pull to refresh and onResume both come here.
     */
    private void refreshData() {
        // The two requests do not wait for each other; whichever callback runs first calls
        // setRefreshing(false), so the spinner can stop before the other response arrives.
        loadAssetSummary();
        loadTradeRecords();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Running on every resume means balances and records are reloaded when the user comes back
        // from the withdraw or detail screens.
        refreshData();
    }

    // 获取商家账户信息
    private void loadAssetSummary() {
        MerchantHttpApi.getInstance().getAssetSummary(this, new HttpCallback<RspAssetSummaryInfo>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int code, RspAssetSummaryInfo bean) {
                // The spinner is stopped in both success and failure, because onFinish does
                // nothing.
                swipeRefreshLayout.setRefreshing(false);
                // A null bean or list leaves the amounts, QR URL and title from the previous
                // response in place.
                if (bean != null && bean.getList() != null) {
                    Log.i("xing","bean.getTenantQRCodeUrl(): ------------------------"+bean.getList().getTenantQRCodeUrl());
                    cashEarnings = bean.getList().getCashEarnings();
                     cannotWithdrawCash = bean.getList().getCannotWithdrawCash();
                    // The 0.01 factor turns the raw amount into the displayed one; cashEarnings
                    // 250 is formatted through life_burse_income as 2.5.
                    incomeText.setText(getString(R.string.life_burse_income,cashEarnings*0.01));
                    noWithdrawIncomeText.setText(getString(R.string.withdraw_no_can_withdraw_income,cannotWithdrawCash*0.01));
                    qrCodeUrl = bean.getList().getTenantQRCodeUrl();
                    storefrontName = bean.getList().getStorefront().getStorefrontName();
                    titleNameText.setText(storefrontName);
                    titleNameText.setTextColor(getResources().getColor(R.color.t1));
                    // The storefront id is stored as a String made with +"", and the telephone is
                    // saved beside it for later screens.
                    LoginManager.getInstance().saveStorefrontId(activityContext,bean.getList().getStorefront().getId()+"");
                    LoginManager.getInstance().saveTelephone(activityContext,bean.getList().getStorefront().getTelephone());
                }

            }

            @Override
            public void onFailure(int httpStatus, int code, RspAssetSummaryInfo bean, String message) {

                swipeRefreshLayout.setRefreshing(false);

                // 登录失效：清除推送别名和标签后回到登录页
                if (code == 942202) {
                    JPushInterface.deleteAlias(activityContext, 123);
                    JPushInterface.deleteTags(activityContext, 1, tagSet);

                    Intent intent = new Intent(activityContext, LifeTelLoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void loadTradeRecords() {
        // All three views start hidden so an earlier error or list does not stay on screen; each
        // success branch shows the right one again, while a failure shows only a toast and leaves
        // all three hidden.
        tradeRecordListView.setVisibility(View.GONE);
        burseErrorView.setVisibility(View.GONE);
        errorButton.setVisibility(View.GONE);
        // 获取交易记录
        MerchantHttpApi.getInstance().getSameDayBillList(this, 1, 10, new HttpCallback<RspTradeRecodeBean>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int code, RspTradeRecodeBean bean) {
                swipeRefreshLayout.setRefreshing(false);
                if (bean == null) {
                    tradeRecordListView.setVisibility(View.GONE);
                    burseErrorView.setVisibility(View.VISIBLE);
                    burseErrorText.setText(R.string.life_http_req_err_server);
                    // Retry reloads only the records, not the summary; the listener is set again
                    // each time this branch runs.
                    errorButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTradeRecords();
                        }
                    });
                    errorButton.setVisibility(View.VISIBLE);
                } else {
                    if (bean.getList() != null && bean.getList().size() > 0) {
                        // The list is cleared only when new records arrive, and the adapter is
                        // notified after both steps.
                        tradeRecords.clear();
                        tradeRecords.addAll(bean.getList());
                        tradeRecordAdapter.notifyDataSetChanged();
                        tradeRecordListView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty result shows the empty message, but the retry button stays
                        // hidden because it was hidden at the start of the load.
                        tradeRecordListView.setVisibility(View.GONE);
                        burseErrorView.setVisibility(View.VISIBLE);
                        burseErrorText.setText(R.string.main_burse_trad_record_empty);
                    }
                }
            }

            @Override
            public void onFailure(int httpStatus, int code, RspTradeRecodeBean bean, String message) {
                HttpErrorHandler.showErrorToast(activityContext, httpStatus, code, message);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With resumed false, asset-summary events received in the background are ignored; the
        // refresh in onResume covers them.
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        // Removes the same tags, with the same 1, that the logout and expired-login paths remove.
        JPushInterface.deleteTags(this, 1, tagSet);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean handled = false;
            // The current tab fragment gets the back key first; if it returns true, the exit count
            // is left unchanged.
            if (TabManager.getInstance().getCurrentFragment() != null) {
                handled = TabManager.getInstance().getCurrentFragment().handleKeyDown(keyCode, event);
            }
            if (handled) {
                return true;
            }
            // A second press within 3000 ms exits. After that the timer sets the count back to 0,
            // so the next press shows the prompt again. Every first press starts a new Timer; its
            // task runs off the main thread and hands the reset to the main thread, where presses
            // count.
            ++backPressCount;
            if (1 == backPressCount) {
                String prompt = getString(R.string.repress_exit) + getString(R.string.app_name);
                exitToast = Toast.makeText(this, prompt, Toast.LENGTH_LONG);
                exitToast.setGravity(Gravity.CENTER, 0, 0);
                exitToast.show();
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                backPressCount = 0;
                            }
                        });
                    }
                }, 3000);
            } else if (2 == backPressCount) {
                // Reached by a second press before the timer reset the count; the prompt is
                // cancelled so it does not stay on screen after exit.
                if (exitToast != null) {
                    exitToast.cancel();
                    exitToast = null;
                }
                backPressCount = 0;
                // The task is moved to the back before the activity finishes, so the app leaves
                // the screen instead of returning to an earlier activity in the task.
                moveTaskToBack(true);
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void onEventMainThread(LifeAssetSummaryInfo eb) {
        // Events received while paused are dropped and not queued; the next onResume refreshes
        // anyway.
        if (resumed) {
            refreshData();
        }
    }

    public void onEventMainThread(LifeEbLogout eb) {
        // Unlike expired login in loadAssetSummary, logout clears alias 123 and the tags and then
        // finishes without starting the login screen itself.
        if (eb.isLogout()) {
            JPushInterface.deleteAlias(this, 123);
            JPushInterface.deleteTags(this, 1, tagSet);

            finish();
        }
    }
}
