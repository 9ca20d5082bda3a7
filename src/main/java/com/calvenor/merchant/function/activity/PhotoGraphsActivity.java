/*
 * Shows a storefront's images in four tabs over a ViewPager: all images, goods (labelled product
 * or catering by business type), environment and other. loadImgList fetches the image lists; the
 * first successful response creates the four PagerFramgent instances and wires adapter, pager and
 * tabs, and later responses only swap the lists inside the existing fragments. The static
 * needReload flag lets other code ask for a refresh, which onResume performs once and then clears.
 * A failed load replaces the content with an error layout whose retry button calls loadImgList
 * again.
 */
package com.calvenor.merchant.function.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.TaggedClickListener;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.activity.shopmanagement.AddImgActivity;
import com.calvenor.merchant.function.activity.shopmanagement.PagerFramgent;
import com.calvenor.merchant.function.adapter.ViewPagerAdapter;
import com.calvenor.merchant.function.bean.ImgListBase;
import com.calvenor.merchant.function.bean.ReqStorefrontImgListBase;
import com.calvenor.merchant.function.bean.StorefrontInfoBase;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.utils.TabLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class PhotoGraphsActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    PagerFramgent allPager;
    PagerFramgent goodsPager;
    PagerFramgent environmentPager;
    PagerFramgent otherPager;
    ViewPagerAdapter pagerAdapter;

    /**
     * Static, so it is shared by every instance and survives this activity being recreated;
     * onResume resets it after reloading, so one set causes one reload.
     */
    public static boolean needReload;
    private StorefrontInfoBase storefrontInfo;

    @Override
    protected void onResume() {
        super.onResume();
        if(needReload){
            loadImgList();
            needReload = false;
        }
    }

    @Override
    public void initViews(View mainContentView) {
        viewPager = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.hideLine();
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // May be null; it then only affects the toolbar title and the goods tab label.
        storefrontInfo = (StorefrontInfoBase) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");

        if(storefrontInfo!=null){
            toolBar.setTitle(storefrontInfo.getStorefrontName());
        }
        toolBar.getRightBtn().setTextColor(getResources().getColor(R.color.life_title_txt_color));
        toolBar.setRightBtn(R.mipmap.nav_icon_add_nor, new TaggedClickListener(this) {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhotoGraphsActivity.this, AddImgActivity.class);
                startActivity(intent);

            }
        });
        // The adapter must exist before loadImgList, since the first success adds fragments to it.
        createPagerAdapter();
        loadImgList();

    }

    public void createPagerAdapter(){
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
    }

    public void loadImgList(){
        // Switches back from an error layout left by an earlier failure before the retry starts.
        getProgressLayout().showContent();
        LoadingDialog.show(this,  getString(R.string.life_loading));
        MerchantHttpApi.getInstance().getStorefrontImgList(this, new HttpCallback<ReqStorefrontImgListBase>() {
            @Override
            public void onSuccess(int code, ReqStorefrontImgListBase rsp) {
                ImgListBase imgListBase = rsp.getInfo();
                // Concatenates goods, environment and other lists in that order; a null category
                // list is skipped, so the all-tab list may be empty but never null.
                List<ImgListBase.Img> allImgList = new ArrayList<>();

                if(imgListBase.getGoodsImgList()!=null){
                    allImgList.addAll(imgListBase.getGoodsImgList());

                }
                if(imgListBase.getEnvironmentImgList()!=null){
                    allImgList.addAll(imgListBase.getEnvironmentImgList());

                }
                if(imgListBase.getOtherImgList()!=null){
                    allImgList.addAll(imgListBase.getOtherImgList());
                }

                // allPager doubles as the "tabs already built" flag: null only before the first
                // successful load.
                if(allPager == null){
                    allPager = PagerFramgent.newInstance(allImgList, "全部");

                    if(storefrontInfo!=null){
                        // Business type 1 labels the goods tab as catering and any other type as
                        // product; without storefront info it falls back to the catering label.
                        if(storefrontInfo.getBusinessType()!=1){
                            goodsPager = PagerFramgent.newInstance(imgListBase.getGoodsImgList(), "产品");
                        }else{
                            goodsPager = PagerFramgent.newInstance(imgListBase.getGoodsImgList(), "餐饮");

                        }

                    }else {
                        goodsPager = PagerFramgent.newInstance(imgListBase.getGoodsImgList(), "餐饮");

                    }

                    environmentPager = PagerFramgent.newInstance(imgListBase.getEnvironmentImgList(), "环境");
                    otherPager = PagerFramgent.newInstance(imgListBase.getOtherImgList(), "其他");
                    pagerAdapter.addFragment(allPager);
                    pagerAdapter.addFragment(goodsPager);
                    pagerAdapter.addFragment(environmentPager);
                    pagerAdapter.addFragment(otherPager);
                    viewPager.setAdapter(pagerAdapter);
                    // A limit of 4 keeps all four fragments alive at once, so the setImgList calls
                    // in the reload branch reach every tab.
                    viewPager.setOffscreenPageLimit(4);
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    TabLayoutHelper.setTabMargins(tabLayout);
                }else {
                    // Reloads reuse the existing fragments instead of adding new ones, so the
                    // adapter keeps exactly four pages.
                    allPager.setImgList(allImgList);
                    goodsPager.setImgList(imgListBase.getGoodsImgList());
                    environmentPager.setImgList(imgListBase.getEnvironmentImgList());
                    otherPager.setImgList(imgListBase.getOtherImgList());
                    pagerAdapter.notifyDataSetChanged();
                }

            }


            @Override
            public void onFailure(int httpStatus, int code, ReqStorefrontImgListBase rsp, String msg) {
                // An HTTP success with a business error maps to 2 and every other status maps to 1
                // before being passed to the error layout.
                int hintType = HttpErrorHandler.successCode != httpStatus ? 1 : 2;
                HttpErrorHandler.showErrorLayout(PhotoGraphsActivity.this, getProgressLayout(), getString(R.string.life_retry_load), hintType, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry repeats the whole load, including showing content and the loading
                        // dialog.
                        loadImgList();
                    }
                }, httpStatus, code, msg);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_photo_graphs;
    }
}
