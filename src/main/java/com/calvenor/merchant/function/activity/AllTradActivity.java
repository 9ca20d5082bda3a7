/*
 * Shows the merchant's bill list page by page in a pull-up-to-load list, and opens a detail screen
 * for a tapped record. initViews builds the list and its adapter over the shared records list,
 * then refresh resets paging to page 1 and calls loadRecords. Pulling from the list end calls
 * loadRecords again for the next page. The paginator's page and the firstPage flag are the shared
 * state: each non-empty response appends to records and advances the page. firstPage decides
 * whether an empty or failed response shows the empty view, shows an error layout whose retry
 * calls refresh, or just stops the spinner.
 */
package com.calvenor.merchant.function.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.function.adapter.TradeRecordAdapter;
import com.calvenor.merchant.function.bean.LifePaginatorBean;
import com.calvenor.merchant.function.bean.RspTradeRecodeBean;
import com.calvenor.merchant.function.bean.TradeRecodeInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AllTradActivity extends BaseActivity {
    //是否是第一页
    private boolean firstPage = true;
    //列表视图
    private PullToRefreshListView listView;
    //空白视图
    private View emptyView;
    //分页对象
    private LifePaginatorBean paginator;
    //数据列表
    private List<TradeRecodeInfo> records;
    /**
     * Built over the same records list, so changes to records show once notifyDataSetChanged is
     * called.
     */
    private TradeRecordAdapter tradeAdapter;
    private Context context;
    private int retryCount = 0;
    /**
     * Set in onCreate; onFailure returns at once unless it is true.
     */
    private boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = AllTradActivity.this;
        active = true;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_trade_record_ly;
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return"账单";
    }

    @Override
    public void initViews(final View view) {
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_title_txt_color));//标题颜色
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));//工具栏背景色
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllTradActivity.this.finish();
            }
        });
        // initData must run before initListView because the adapter is built over records, and
        // refresh must run last because it notifies tradeAdapter and sets the paginator.
        initData();
        initListView(view);
        refresh();
    }

    private void initData() {
        records = new ArrayList<TradeRecodeInfo>();
        paginator = new LifePaginatorBean();
    }

    private void initListView(final View view) {
        emptyView = view.findViewById(R.id.trade_record_err);
        listView = (PullToRefreshListView) view.findViewById(R.id.trade_record_list);
        // Only the pull-up gesture at the bottom is enabled, so every refresh callback means
        // loading the next page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Clearing firstPage first keeps an empty or failed later page from swapping the
                // list for the empty view or the error layout.
                firstPage = false;
                loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // The offset of one makes position 1 the first record. Action types 1 and 6 open
                // the withdraw detail screen, and any other type opens the record detail screen.
                if (records.get(position - 1).getActionType() == 1 || records.get(position - 1).getActionType() == 6) {
                    intent = new Intent(context, TradeWithdrawDetailActivity.class);
                } else {
                    intent = new Intent(context, TradeRecordDetailActivity.class);
                }
                // The record id is sent as a string under this key.
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", records.get(position - 1).getId() + "");
                startActivity(intent);
            }
        });
        tradeAdapter = new TradeRecordAdapter(this, records, 0);
        listView.setAdapter(tradeAdapter);
    }

    private void loadRecords() {
        // Requests the paginator's current page and page size; the callbacks below update records
        // and the paginator.
        MerchantHttpApi.getInstance().getBillList(AllTradActivity.this, paginator.getPage(), paginator.getPage_size(), new HttpCallback<RspTradeRecodeBean>() {
            @Override
            public void onSuccess(int code, RspTradeRecodeBean responseBean) {
                // A null body is handled as a first-load failure: the error layout shows with hint
                // type 2 and the success code as the status, and its retry calls refresh.
                if (responseBean == null) {
                    HttpErrorHandler.showErrorLayout(context, getProgressLayout(),
                            getString(R.string.life_retry_load), 2,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refresh();
                                }
                            }, HttpErrorHandler.successCode, code, null);
                    return;
                }
                if (responseBean.getList() != null && responseBean.getList().size() > 0) {
                    // On the first page, records are cleared again before appending, so a full
                    // reload replaces the list instead of extending it.
                    if (firstPage) {
                        records.clear();
                        firstPage = false;
                    }
                    records.addAll(responseBean.getList());
                    // The page advances only after a non-empty result. For example, refresh sets
                    // page 1, a full response moves it to 2, and the next pull requests page 2.
                    paginator.setPage(paginator.getPage() + 1);
                    showList();
                } else {
                    // An empty first page shows the empty view instead of the list. An empty later
                    // page means there is nothing more to load, so the spinner stops and a toast
                    // says so.
                    if (firstPage) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        getProgressLayout().showContent();
                    } else {
                        listView.onRefreshComplete();
                        ToastUtils.show(context, getString(R.string.life_load_end));
                        emptyView.setVisibility(View.GONE);
                        getProgressLayout().showContent();
                    }
                }
            }

            @Override
            public void onFailure(int status, int code, RspTradeRecodeBean responseBean, String
                    errorMessage) {
                if (!active) {
                    return;
                }
                // Stops the pull spinner on every failure; only a first-page failure also replaces
                // the content with the error layout.
                listView.onRefreshComplete();

                if (firstPage) {
                    // An HTTP success with a business error keeps hint type 2; other statuses use
                    // hint type 1.
                    int hintType = 2;
                    if (HttpErrorHandler.successCode != status) {
                        hintType = 1;
                    }
                    HttpErrorHandler.showErrorLayout(context, getProgressLayout(),
                            getString(R.string.life_retry_load), hintType,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refresh();
                                }
                            }, status, code, errorMessage);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void loadMore() {
        loadRecords();
    }

    private void refresh() {
        // Shows the loading state, then resets to page 1 with an empty list. The adapter is
        // notified right after clearing, so the list does not draw stale rows.
        getProgressLayout().showLoading(getString(R.string.life_loading));
        firstPage = true;
        records.clear();
        tradeAdapter.notifyDataSetChanged();
        paginator.setPage(1);
        loadRecords();
    }

    private void showList() {
        // Stops the pull spinner and shows the list instead of the empty view once records has new
        // rows.
        listView.onRefreshComplete();
        tradeAdapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        getProgressLayout().showContent();
    }
}
