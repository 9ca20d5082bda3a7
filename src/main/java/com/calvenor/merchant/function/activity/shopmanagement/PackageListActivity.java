/*
 * Shows the merchant's goods of one category in a grid that loads more when pulled at the end,
 * paging through getGoodsList. The "category" and "businessType" extras choose the title and the
 * screen the "添加" button opens. loadFirstPage resets the list and page, and each pull calls
 * requestGoodsList for the next page. isFirstPage tells the callback whether an empty or failed
 * answer means no goods at all or only the end of the list. Other screens set the static
 * needRefresh so that onResume reloads from page one.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.TaggedClickListener;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.adapter.GoodsAdapter2;
import com.calvenor.merchant.function.bean.GoodsBase;
import com.calvenor.merchant.function.bean.GoodsReqListBase;
import com.calvenor.merchant.function.bean.LifePaginatorBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class PackageListActivity extends BaseActivity {
    private PullToRefreshGridView listView;
    private Context context;
    private View emptyView;
    private GoodsAdapter2 adapter;
    private LifePaginatorBean paginator;
    private List<GoodsBase> goodsList;

    /**
     * True while the awaited answer is for page one; a pull sets it false, and loadFirstPage sets
     * it true again.
     */
    private boolean isFirstPage = true;
    /**
     * Static so that editing screens can ask for a reload; onResume and initViews clear it after
     * loading.
     */
    public static boolean needRefresh = false;
    private int category;
    private int businessType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
    }

    @Override
    public void initViews(View contentView) {
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.hideLine();

        toolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolBar.getRightBtn().setTextColor(getResources().getColor(R.color.life_title_txt_color));
        // With businessType 100 (the default) or any type other than 1, this opens
        // AddGoodForOtherActivity. Type 1 opens AddFootActivity for category 1 and
        // AddRestaurantPackageActivity for category 2.
        toolBar.setRightBtn(-1, "添加", new TaggedClickListener(this) {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (businessType != 100) {
                    if (businessType == 1) {
                        if (category == 1) {
                            intent.setClass(context, AddFootActivity.class);
                        } else if (category == 2) {
                            intent.setClass(context, AddRestaurantPackageActivity.class);
                        }
                    } else {
                        intent.setClass(context, AddGoodForOtherActivity.class);
                    }
                } else {
                    intent.setClass(context, AddGoodForOtherActivity.class);
                }
                startActivity(intent);
            }
        });

        // The defaults are category 1 and businessType 100. The title follows the same branches as
        // the add button: 100 gives "产品", type 1 with category 1 gives "单点菜品", and type 1 with
        // category 2 or any other type gives "优惠套餐".
        category = this.getIntent().getIntExtra("category", 1);
        businessType = this.getIntent().getIntExtra("businessType", 100);
        if (businessType != 100) {
            if (businessType == 1) {
                if (category == 1) {
                    toolBar.setTitle("单点菜品");
                } else if (category == 2) {
                    toolBar.setTitle("优惠套餐");
                }
            } else {
                toolBar.setTitle("优惠套餐");
            }
        } else {
            toolBar.setTitle("产品");
        }


        initLists();
        initListView(contentView);
        loadFirstPage();
        // Cleared after the initial load so that a flag left set while this screen was closed does
        // not make onResume load the first page again.
        needRefresh = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            loadFirstPage();
            needRefresh = false;
        }
    }

    private void initLists() {
        goodsList = new ArrayList<GoodsBase>();
        paginator = new LifePaginatorBean();
    }

    private void initListView(View contentView) {
        emptyView = contentView.findViewById(R.id.trade_record_err);
        listView = (PullToRefreshGridView) contentView.findViewById(R.id.trade_record_list);
        // Only pulling at the end is enabled. Reloading from the start happens through
        // loadFirstPage, either on resume or on retry.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {

                isFirstPage = false;
                loadMore();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }

        });
        // The adapter holds goodsList itself, so changes to the list show once showList calls
        // notifyDataSetChanged.
        adapter = new GoodsAdapter2(this, goodsList, category);
        listView.setAdapter(adapter);
    }

    private void loadMore() {

        requestGoodsList();
    }

    /**
     * Clears the loaded goods and restarts at page 1, with the loading layout shown until the
     * answer arrives.
     */
    private void loadFirstPage() {  //加载开始
        getProgressLayout().showLoading(getString(R.string.life_loading));
        isFirstPage = true;
        goodsList.clear();
        paginator.setPage(1);
        requestGoodsList();
    }

    /**
     * Stops the pull indicator, redraws the grid and hides the empty view.
     */
    private void showList() {  //加载结束
        listView.onRefreshComplete();
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        getProgressLayout().showContent();

    }

    /**
     * Requests the current page with the paginator's page size and the category. A non-empty
     * answer is appended and advances the page: after page 1 returns goods, the next pull asks for
     * page 2. An empty answer leaves the page unchanged.
     */
    private void requestGoodsList() {
        MerchantHttpApi.getInstance().getGoodsList(this, paginator.getPage(), paginator.getPage_size(), category, new HttpCallback<GoodsReqListBase>() {


            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int code, GoodsReqListBase result) {
                // A null result shows the error layout as type 2 with the success code, and its
                // retry reloads page one.
                if (null == result) {
                    HttpErrorHandler.showErrorLayout(context, getProgressLayout(), getString(R.string.life_retry_load), 2, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loadFirstPage();

                        }
                    }, HttpErrorHandler.successCode, code, null);
                    return;
                }

                if (result.getInfo() != null && result.getInfo().size() > 0) {
                    if (isFirstPage) {
                        goodsList.clear();
                        isFirstPage = false;
                    }
                    goodsList.addAll(result.getInfo());
                    paginator.setPage(paginator.getPage() + 1);
                    showList();

                } else {
                    // An empty first page shows the empty view instead of the grid, while an empty
                    // later page marks the end with a toast.
                    if (isFirstPage) {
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
            public void onFailure(int httpStatus, int code, GoodsReqListBase result, String info) {
                listView.onRefreshComplete();
                // A failed later page only stops the refresh indicator. The error layout with
                // retry appears only for the first page, and uses type 2 when httpStatus is 2.
                if (isFirstPage) {
                    int errorType = 1;
                    if (2 == httpStatus) {
                        errorType = 2;
                    }
                    HttpErrorHandler.showErrorLayout(context, getProgressLayout(), getString(R.string.life_retry_load), errorType, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loadFirstPage();
                        }

                    }, httpStatus, code, info);

                }

            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_package_list;
    }

    @Override
    public boolean isProgressEnabled() {
        return true;
    }

    @Override
    public boolean hasErrorView() {
        return true;
    }
}
