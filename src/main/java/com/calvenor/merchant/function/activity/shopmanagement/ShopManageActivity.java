/*
 * Shows a merchant's storefront header (cover, name, star score and listing status) above two
 * two-column grids, one for package goods and one for single goods. Each reload starts with the
 * storefront request. Only its success callback calls loadGoodsLists, which sends the two list
 * requests; their callbacks write into the lists that initGoodsLists created. The loading dialog
 * and the swipe spinner are cleared when both list requests have finished, or when the storefront
 * request fails. The static needRefresh flag lets other screens ask for a reload on the next
 * onResume, and a storefront returned from ShopDataActivity redraws the header.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.DensityUtils;
import com.dk.frame.utils.TaggedClickListener;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.adapter.GoodsAdapter;
import com.calvenor.merchant.function.bean.GoodsBase;
import com.calvenor.merchant.function.bean.GoodsReqListBase;
import com.calvenor.merchant.function.bean.StorefrontInfoBase;
import com.calvenor.merchant.function.bean.StorefrontInfoReqBase;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.utils.ImageLoaderHelper;
import com.calvenor.merchant.weight.ActionSheetDialog;
import com.calvenor.merchant.weight.DividerItemDecoration;
import com.calvenor.merchant.weight.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so one switch on the view id handles the cover row, both
 * section titles and the add button.
 */
public class ShopManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance. SingleFootDetailActivity sets it after a
     * successful save or status change, and onResume uses it up by reloading and then setting it
     * back to false.
     */
    public static boolean needRefresh;


    /**
     * Its spinner is stopped in the same places that dismiss the loading dialog, so a
     * pull-to-refresh ends by the same paths as the first load.
     */
    SwipeRefreshLayout refreshLayout;

    @Override
    public int getContentLayout() {
        return R.layout.activity_shop_manage;
    }

    private RecyclerView packageRecycler;
    /**
     * Replaced only by initGoodsLists; every load after that refills this same instance.
     */
    List<GoodsBase> packageList;
    GoodsAdapter packageAdapter;

    private RecyclerView goodsRecycler;
    GoodsAdapter goodsAdapter;
    List<GoodsBase> goodsList;

    private ImageView coverImage;
    private TextView nameText;
    private RatingBar ratingBar;
    private TextView scoreText;
    private TextView statusText;
    private TextView singleOrderText;
    LinearLayout packageLayout;
    LinearLayout goodsLayout;

    /**
     * Null until a storefront response arrives with info. Until then the manage button, the cover
     * and add-product do nothing, and the section titles open without a businessType extra.
     */
    private StorefrontInfoBase storefront;
    /**
     * Holds the same object as this, for use inside anonymous listeners, where this refers to the
     * listener.
     */
    private Context context;


    @Override
    public void initViews(View layoutView) {
        context = this;
        GeneralToolBar titleBar = getToolBar();
        titleBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        titleBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        titleBar.hideLine();
        titleBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle("店铺管理");

        titleBar.getRightBtn().setTextColor(getResources().getColor(R.color.life_title_txt_color));
        // Opens the data screen with startActivity, so coming back this way never reaches
        // onActivityResult; only the cover tap asks for a result.
        titleBar.setRightBtn(-1, "管理", new TaggedClickListener(this) {

            @Override
            public void onClick(View v) {
                if (storefront != null) {
                    Intent intent = new Intent(context, ShopDataActivity.class);
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY", storefront);
                    startActivity(intent);
                }
            }
        });

        packageRecycler = (RecyclerView) findViewById(R.id.packge_goods_list);
        goodsRecycler = (RecyclerView) findViewById(R.id.goods_list);


        coverImage = (ImageView) findViewById(R.id.pic_iv);
        nameText = (TextView) findViewById(R.id.name_tv);
        ratingBar = (RatingBar) findViewById(R.id.star_rb);
        scoreText = (TextView) findViewById(R.id.score_tv);
        statusText = (TextView) findViewById(R.id.status_tv);
        packageLayout = (LinearLayout) findViewById(R.id.package_ll);
        goodsLayout = (LinearLayout) findViewById(R.id.goods_ll);
        singleOrderText = (TextView) findViewById(R.id.single_order_tv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Pull-to-refresh reuses reload, which keeps the current header and lists on screen until
        // new data replaces them.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });


        // Only the cover row is wired here. Its screen reports back through onActivityResult with
        // request code 2005.
        findViewById(R.id.rl_shop_cover).setOnClickListener(this);

        // Order matters: initGoodsLists must create the lists and adapters before the load
        // starts, because the load's callbacks fill them. The loading dialog is closed either by
        // the list callbacks or by the storefront failure path.
        initGoodsLists();
        LoadingDialog.show(context, getString(R.string.life_loading));
        reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reload is marked by the swipe spinner rather than the dialog, and the normal
        // completion paths of the load stop it.
        if (needRefresh) {
            refreshLayout.setRefreshing(true);
            reload();
            // Cleared right after the load starts, so setting the flag once causes exactly one
            // reload.
            needRefresh = false;
        }

    }

    /**
     * Creates fresh backing lists and adapters. The list callbacks in loadGoodsLists change these
     * exact list instances, so this must run before any load.
     */
    public void initGoodsLists() {

        packageList = new ArrayList<>();
        // Adapter mode 2 matches the package request (category 2) in loadGoodsLists; the
        // goods adapter below uses 1.
        packageAdapter = new GoodsAdapter(this, packageList, 2);
        // Two columns scrolling vertically; the goods grid below uses the same manager settings
        // and decorations.
        GridLayoutManager packageManager = new GridLayoutManager(this, 2);
        packageManager.setOrientation(GridLayoutManager.VERTICAL);
        packageRecycler.setLayoutManager(packageManager);
        // The divider and spacing sizes are given in dp and converted to pixels for the screen
        // density.
        packageRecycler.addItemDecoration(new DividerItemDecoration(this, 0, DensityUtils.dip2px(this, 24.0F), getResources().getColor(R.color.life_them_b1_col)));
        packageRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this, 8.0F), 0));

        packageRecycler.setAdapter(packageAdapter);


        goodsList = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(this, goodsList, 1);
        GridLayoutManager goodsManager = new GridLayoutManager(this, 2);
        goodsManager.setOrientation(GridLayoutManager.VERTICAL);
        goodsRecycler.setLayoutManager(goodsManager);
        goodsRecycler.addItemDecoration(new DividerItemDecoration(this, 0, DensityUtils.dip2px(this, 24.0F), getResources().getColor(R.color.life_them_b1_col)));
        goodsRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this, 8.0F), 0));
        goodsRecycler.setAdapter(goodsAdapter);

    }

    /**
     * The lists are never requested directly from here; they follow only from the storefront
     * request's success callback.
     */
    public void reload() {
        loadStorefrontInfo();
    }

    /**
     * Sends both list requests at once. The category 2 request fills the package section and the
     * category 1 request fills the single goods section.
     */
    public void loadGoodsLists() {
        // the loading state ends only after both list requests have finished
        final boolean[] packagesDone = {false};
        final boolean[] goodsDone = {false};
        // Both requests are sent back to back without waiting for each other, so their callbacks
        // can arrive in either order.
        MerchantHttpApi.getInstance().getGoodsList(ShopManageActivity.this, 1, 4, 2, new HttpCallback<GoodsReqListBase>() {
            @Override
            public void onSuccess(int code, GoodsReqListBase res) {
                // An empty result only hides the section; packageList keeps whatever items it held
                // before.
                if (res.getInfo().size() == 0) {
                    packageLayout.setVisibility(View.GONE);
                } else {
                    packageLayout.setVisibility(View.VISIBLE);
                    // Filled in place, so the field still points at the instance that was passed
                    // to the adapter constructor; the adapter is then told to redraw.
                    packageList.clear();
                    packageList.addAll(res.getInfo());
                    packageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int httpStatus, int code, GoodsReqListBase errRes, String errMsg) {
                if (code == HttpErrorHandler.successCode) {

                } else {

                }
            }

            @Override
            public void onFinish() {
                // Each request marks its own flag and then checks both, so whichever finishes
                // second closes the dialog and the spinner. For example, if the goods request
                // finishes first, it sees packagesDone still false and does nothing.
                packagesDone[0] = true;
                if (packagesDone[0] && goodsDone[0]) {
                    LoadingDialog.dismiss();
                    refreshLayout.setRefreshing(false);
                }

            }
        });
        MerchantHttpApi.getInstance().getGoodsList(ShopManageActivity.this, 1, 4, 1, new HttpCallback<GoodsReqListBase>() {
            @Override
            public void onSuccess(int code, GoodsReqListBase res) {
                // Same handling as the package callback, applied to the single goods section, its
                // list and its adapter.
                if (res.getInfo().size() == 0) {
                    goodsLayout.setVisibility(View.GONE);
                } else {
                    goodsLayout.setVisibility(View.VISIBLE);
                    goodsList.clear();
                    goodsList.addAll(res.getInfo());
                    goodsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int httpStatus, int code, GoodsReqListBase errRes, String errMsg) {
                if (code == HttpErrorHandler.successCode) {
                } else {

                }
            }

            @Override
            public void onFinish() {
                goodsDone[0] = true;
                if (packagesDone[0] && goodsDone[0]) {
                    LoadingDialog.dismiss();
                    refreshLayout.setRefreshing(false);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Built up front but used only by the two section-title cases. They differ only in the
        // category extra: 1 for single goods, 2 for packages.
        Intent intent = new Intent(ShopManageActivity.this, PackageListActivity.class);
        switch (v.getId()) {
            case R.id.rl_shop_cover:
                if (storefront != null) {
                    Intent dataIntent = new Intent(context, ShopDataActivity.class);
                    dataIntent.putExtra("ACT_BEAN_EXTRAS_KEY", storefront);
                    // onActivityResult matches request code 2005 together with result code 2006.
                    startActivityForResult(dataIntent, 2005);
                }
                break;
            case R.id.single_title_name_rela:
                intent.putExtra("category", 1);
                if (storefront != null) {
                    intent.putExtra("businessType", storefront.getBusinessType());
                }
                startActivity(intent);
                break;
            case R.id.package_title_name_rela:
                intent.putExtra("category", 2);
                if (storefront != null) {
                    intent.putExtra("businessType", storefront.getBusinessType());
                }
                startActivity(intent);
                break;
            case R.id.add_product:
                // Business type 1 gets the action sheet and any other type opens
                // AddGoodForOtherActivity. With no storefront loaded the tap does nothing.
                if (storefront != null && storefront.getBusinessType() == 1) {
                    showAddGoodsSheet();
                } else if (storefront != null && storefront.getBusinessType() != 1) {
                    startActivity(new Intent(ShopManageActivity.this, AddGoodForOtherActivity.class));
                }

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match. Any other return, including a back press that leaves the default
        // cancelled result, changes nothing.
        if (requestCode == 2005 && resultCode == 2006) {
            // The returned storefront replaces the field, and the header is redrawn below by the
            // same rules as loadStorefrontInfo; the lists are not reloaded.
            storefront = (StorefrontInfoBase) data.getSerializableExtra("ACT_BEAN_EXTRAS_KEY");

            if (storefront != null) {

                if (storefront.getCoversImage() != null) {
                    ImageLoaderHelper.getInstance().displayImage(storefront.getCoversImage().getImgUri(), coverImage);
                }
                nameText.setText(storefront.getStorefrontName());
                if (storefront.getStorefrontSituationBase() != null) {
                    // The star value is shown as text through string concatenation and also sets
                    // the rating bar. Without situation data the text reads 0 and the bar keeps
                    // its current rating.
                    scoreText.setText(storefront.getStorefrontSituationBase().getStars() + "");
                    ratingBar.setRating(storefront.getStorefrontSituationBase().getStars());
                } else {
                    scoreText.setText("0");
                }

                // Status 0 means not listed, 1 listed and 2 closed. Statuses 0 and 2 share the t5
                // background and 1 uses t6; any other value keeps the previous text and
                // background.
                if (storefront.getStatus() == 0) {
                    statusText.setText("未上架");
                    statusText.setBackgroundResource(R.drawable.button_circle_shape_2dp_t5);
                } else if (storefront.getStatus() == 1) {
                    statusText.setText("已上架");
                    statusText.setBackgroundResource(R.drawable.button_circle_shape_2dp_t6);
                } else if (storefront.getStatus() == 2) {
                    statusText.setText("已封店");
                    statusText.setBackgroundResource(R.drawable.button_circle_shape_2dp_t5);
                }

                // Only business types other than 1 relabel the single-order section; type 1 keeps
                // whatever text the view already shows.
                if (storefront.getBusinessType() != 1) {
                    singleOrderText.setText("优惠套餐");
                }
            }
        }
    }


    private void showAddGoodsSheet() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * 加载店铺信息
     */
    private void loadStorefrontInfo() {
        MerchantHttpApi.getInstance().getStorefrontInfo(ShopManageActivity.this, new HttpCallback<StorefrontInfoReqBase>() {
            @Override
            public void onSuccess(int code, StorefrontInfoReqBase res) {
                // When res or its info is null the header is left unchanged, but the two list
                // requests still run below.
                if (res != null && res.getInfo() != null) {
                    // Stored before the header is drawn, so the click handlers can use it as soon
                    // as this response is handled.
                    storefront = res.getInfo();
                    if (res.getInfo().getCoversImage() != null) {
                        ImageLoaderHelper.getInstance().displayImage(res.getInfo().getCoversImage().getImgUri(), coverImage);
                    }

                    nameText.setText(storefront.getStorefrontName());

                    if (storefront.getStorefrontSituationBase() != null) {
                        scoreText.setText(storefront.getStorefrontSituationBase().getStars() + "");
                        ratingBar.setRating(storefront.getStorefrontSituationBase().getStars());
                    } else {
                        scoreText.setText("0");
                    }

                    if (storefront.getStatus() == 0) {
                        statusText.setText("未上架");
                        statusText.setBackgroundResource(R.drawable.button_circle_shape_2dp_t5);
                    } else if (storefront.getStatus() == 1) {
                        statusText.setText("已上架");
                        statusText.setBackgroundResource(R.drawable.button_circle_shape_2dp_t6);
                    } else if (storefront.getStatus() == 2) {
                        statusText.setText("已封店");
                        statusText.setBackgroundResource(R.drawable.button_circle_shape_2dp_t5);
                    }
                    if (storefront.getBusinessType() != 1) {
                        singleOrderText.setText("优惠套餐");
                    }

                }

                // Runs in every success case, including a null result or a null info, after the
                // header handling.
                loadGoodsLists();
            }

            @Override
            public void onFailure(int httpStatus, int code, StorefrontInfoReqBase errRes, String errMsg) {
                if (code == HttpErrorHandler.successCode) {
                    ToastUtils.show(ShopManageActivity.this, errMsg);
                } else {
                    ToastUtils.show(ShopManageActivity.this, errMsg);
                }
                // A failed storefront request never starts the list requests, so for that load
                // this is the only place that clears the dialog and the spinner.
                LoadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
