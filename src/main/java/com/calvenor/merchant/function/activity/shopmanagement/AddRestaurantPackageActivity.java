/*
 * Runs the screen for adding a discounted restaurant package. It collects a name, a price, an
 * optional original price, a profile, a description, one cover picture, a strip of up to nine
 * pictures, purchase notices and food groups. Pictures, notices and groups arrive as EventBus
 * events in the onEventMainThread overloads, which update in-memory lists, rebuild their views and
 * recheck the submit button. Submitting first uploads the strip pictures, then sends the package
 * with the joined upload results, prices in hundredths, notices and groups as JSON, and the cover
 * file. The activity registers on the event bus in initViews and unregisters in onDestroy.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.FileUtils;
import com.dk.frame.utils.TaggedClickListener;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.adapter.CritiqueUploadAdapter;
import com.calvenor.merchant.function.bean.BuyNeedBean;
import com.calvenor.merchant.function.bean.GoodsPackageListBase;
import com.calvenor.merchant.function.bean.ImgFileListBase;
import com.calvenor.merchant.function.bean.LifeEbUploadIdentityBean;
import com.calvenor.merchant.function.bean.LifeEbUploadSendCritiqueAddBean;
import com.calvenor.merchant.function.bean.LifeEbUploadSendCritiqueDelBean;
import com.calvenor.merchant.function.bean.LifeSendCritiqueGvItemBean;
import com.calvenor.merchant.function.bean.LifeUploadBean;
import com.calvenor.merchant.function.bean.PackgeItemBase;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.utils.ImageCompressor;
import com.calvenor.merchant.utils.ImageLoaderHelper;
import com.calvenor.merchant.utils.UploadIntentHelper;
import com.calvenor.merchant.weight.DecimalInputWatcher;
import com.calvenor.merchant.weight.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加优惠套餐
 */
public class AddRestaurantPackageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts disabled and is enabled only by updateSubmitButton once every required input is
     * present.
     */
    Button submitButton;
    private EditText packageNameEdit;
    private EditText packagePriceEdit;
    private EditText originalPriceEdit;
    private EditText packageProfileEdit;
    private EditText packageDescEdit;
    private LinearLayout foodListLayout;
    private LinearLayout needToKnowLayout;
    private ImageView picView;
    private RecyclerView critiqueRecyclerView;
    private CritiqueUploadAdapter critiqueAdapter;
    private LayoutInflater inflater;
    /**
     * Slots of the picture strip: filled slots have isSel true and a local path, and an empty slot
     * created with "" serves as the add slot while fewer than nine pictures are held.
     */
    private List<LifeSendCritiqueGvItemBean> critiqueItems;
    /**
     * The cover picture from the upload screen; it stays null until one is picked, and
     * submitPackage reads its path.
     */
    private LifeEbUploadIdentityBean identityBean;
    private List<BuyNeedBean> buyNeedList;//购买须知
    private List<GoodsPackageListBase> goodsPackageList;//套餐列表
    /**
     * Compared with the slot count, which includes the empty add slot, so the ninth picture fills
     * the last slot and no new one is added.
     */
    private final int maxPicCount = 9;
    private final int maxNameLength = 15;
    private final int maxDescLength = 120;
    /**
     * Shared by the name, price, profile and description fields, so each edit in any of them
     * rechecks the submit button.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };


    @Override
    public int getContentLayout() {
        return R.layout.activity_add_package;
    }

    @Override
    public void initViews(View view) {
        // Registers before any picker is opened so that picture, notice and group events reach the
        // handlers below.
        EventBusHelper.getInstance().register(this);

        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.hideLine();
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddRestaurantPackageActivity.this.finish();
            }
        });
        toolBar.setTitle("添加优惠套餐");

        inflater = LayoutInflater.from(this);
        packageNameEdit = (EditText) findViewById(R.id.packge_name_ed);
        packagePriceEdit = (EditText) findViewById(R.id.packge_price_ed);
        originalPriceEdit = (EditText) findViewById(R.id.original_price_ed);
        packageProfileEdit = (EditText) findViewById(R.id.packge_profile_ed);
        packageDescEdit = (EditText) findViewById(R.id.packge_dec_ed);
        picView = (ImageView) findViewById(R.id.packge_pic_iv);
        critiqueRecyclerView = (RecyclerView) findViewById(R.id.life_send_critique_gridview);
        foodListLayout = (LinearLayout) findViewById(R.id.food_list_ll);
        needToKnowLayout = (LinearLayout) findViewById(R.id.needtoknow_ll);
        submitButton = (Button) findViewById(R.id.submit_btn);
        packageNameEdit.addTextChangedListener(textWatcher);
        packagePriceEdit.addTextChangedListener(textWatcher);
        packageProfileEdit.addTextChangedListener(textWatcher);
        packageDescEdit.addTextChangedListener(textWatcher);
        // The price field carries both the shared watcher and a decimal watcher; the original
        // price carries only the decimal one.
        packagePriceEdit.addTextChangedListener(new DecimalInputWatcher(packagePriceEdit));
        originalPriceEdit.addTextChangedListener(new DecimalInputWatcher(originalPriceEdit));

        // The slot list must exist before the adapter is built on it.
        initCritiqueItems();
        initCritiqueAdapter();


        // Created here because updateSubmitButton calls size() on it; goodsPackageList is instead
        // created on its first event.
        buyNeedList = new ArrayList<>();
        submitButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_food_rela://添加食品
                // Opens the food-group editor with no extra, unlike the rows in foodListLayout,
                // which pass their own group.
                startActivity(new Intent(AddRestaurantPackageActivity.this, AddMorePackageFootActivity.class));
                break;
            case R.id.needtoknow_rela://购买须知
                startActivity(new Intent(AddRestaurantPackageActivity.this, NeedtoknowActivity.class));
                break;
            case R.id.packge_pic_rela://图片
                // Builds a type 3 request for the shared upload screen and passes it under the
                // ACT_BEAN_EXTRAS_KEY extra.
                DisplayMetrics dm = getDisplayMetrics();
                LifeUploadBean uploadBean = new LifeUploadBean();
                uploadBean.setType(3);
                //设置图片的最大size  以字节为单位
                uploadBean.setMaxSize(2 * 1024 * 1024);
                //设置图片的名字
                uploadBean.setName("sendCritiqueFile" + System.currentTimeMillis());
                //设置要上传的图片的高度和宽度
                uploadBean.setHeight(dm.heightPixels);
                uploadBean.setWidth(dm.widthPixels);
                //创建启动页面的Intent
                Intent intent = UploadIntentHelper.createUploadIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", uploadBean);
                startActivity(intent);
                break;
            case R.id.submit_btn://提交
                submit();
                break;
        }
    }

    /**
     * 获取手机屏幕密度
     *
     * @return DisplayMetrics
     */
    private DisplayMetrics getDisplayMetrics() {
        // Fills a DisplayMetrics from the default display; its pixel height and width become the
        // upload target size.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(outMetrics);
        return outMetrics;
    }


    /**
     * 封面图处理返回来的数据
     */
    public void onEventMainThread(LifeEbUploadIdentityBean imgBean) {
        // Compresses the picked file at its path before the bean is kept; the same path is later
        // sent as the package cover.
        ImageCompressor.compressImage(imgBean.getPath());

        identityBean = imgBean;
        ImageLoaderHelper.getInstance().showLocalImage(imgBean.getPath(), picView);
        updateSubmitButton();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * 初始化选择点评列表
     */
    private void initCritiqueItems() {
        // Starts with a single empty slot, so the strip first shows only the add slot.
        critiqueItems = new ArrayList<>();
        LifeSendCritiqueGvItemBean itemBean = new LifeSendCritiqueGvItemBean("");
        critiqueItems.add(itemBean);
    }

    /**
     * 初始化发布点评的适配器
     */
    private void initCritiqueAdapter() {
        if (critiqueAdapter != null)
            critiqueAdapter = null;

        // The adapter holds the same list that the add and delete handlers change, so
        // notifyDataSetChanged is enough to redraw it.
        critiqueAdapter = new CritiqueUploadAdapter(this, critiqueItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Adds a 32-pixel item spacing decoration; each call adds another one, and initViews makes
        // the only call.
        critiqueRecyclerView.addItemDecoration(new SpaceItemDecoration(32, 0));
        critiqueRecyclerView.setLayoutManager(linearLayoutManager);
        critiqueRecyclerView.setAdapter(critiqueAdapter);
        critiqueAdapter.notifyDataSetChanged();
    }


    /**
     * 添加图片
     */
    private void onCritiqueAdded(LifeEbUploadSendCritiqueAddBean imgBean) {
        // Indexes past the last slot are ignored and change nothing.
        if (imgBean.getIndex() > critiqueItems.size() - 1)
            return;

        int index = imgBean.getIndex();
        LifeSendCritiqueGvItemBean selectedItem = critiqueItems.get(index);
        selectedItem.setSel(true);
        selectedItem.setLocalPath(imgBean.getLocalPath());
        ImageCompressor.compressImage(imgBean.getLocalPath());
        // Example: with eight pictures and one empty slot the size is 9, so filling that last slot
        // leaves nine pictures and no add slot; with size 3 a new empty slot is inserted.
        int pictureCount = critiqueItems.size();
        if (pictureCount >= maxPicCount) {
            critiqueAdapter.notifyDataSetChanged();
            return;
        }
        LifeSendCritiqueGvItemBean itemBean = new LifeSendCritiqueGvItemBean("");
        // Inserts the new empty slot right after the filled one, which keeps the add slot at the
        // end when the last slot was filled.
        critiqueItems.add(index + 1, itemBean);
        critiqueAdapter.notifyDataSetChanged();
        updateSubmitButton();
    }

    /**
     * 删除图片
     */
    private void onCritiqueDeleted(LifeEbUploadSendCritiqueDelBean imgBean) {
        if (critiqueItems.size() < 1)
            return;

        // Removes the local file from storage when the event carries a path.
        if (!TextUtils.isEmpty(imgBean.getLocalPath()))
            FileUtils.deleteFile(imgBean.getLocalPath());

        int count = critiqueItems.size();
        int index = imgBean.getIndex();
        // A filled slot before the end is removed from the list; the last slot, or a single slot,
        // is cleared in place. Example: deleting slot 8 of nine pictures clears it into the add
        // slot, while deleting slot 3 removes it and then appends an add slot.
        if (index != count - 1 && count > 1) {
            critiqueItems.remove(imgBean.getIndex());
            // A full strip has no empty slot; removing a picture from it brings one back.
            if (critiqueItems.get(critiqueItems.size() - 1).isSel()) {
                critiqueItems.add(new LifeSendCritiqueGvItemBean(""));
            }
        } else {
            LifeSendCritiqueGvItemBean itemBean = critiqueItems.get(imgBean.getIndex());
            itemBean.setSel(false);
            itemBean.setLocalPath(null);
        }
        critiqueAdapter.notifyDataSetChanged();
        updateSubmitButton();
    }


    public void onEventMainThread(LifeEbUploadSendCritiqueAddBean imgBean) {
        onCritiqueAdded(imgBean);
        updateSubmitButton();
    }


    public void onEventMainThread(LifeEbUploadSendCritiqueDelBean imgBean) {
        onCritiqueDeleted(imgBean);
        updateSubmitButton();
    }

    /**
     * 购买须知列表
     */
    public void onEventMainThread(BuyNeedBean bean) {
        // Type 1 appends the notice, type 2 copies the title and content onto the notice at its
        // index, and type 3 removes that index; other types only rebuild the views.
        if (buyNeedList == null) {
            buyNeedList = new ArrayList<>();
        }
        if (bean.getType() == 1) {
            bean.setIndex(buyNeedList.size());
            buyNeedList.add(bean);
        } else if (bean.getType() == 2) {
            buyNeedList.get(bean.getIndex()).setContent(bean.getContent());
            buyNeedList.get(bean.getIndex()).setTitle(bean.getTitle());
        } else if (bean.getType() == 3) {
            buyNeedList.remove(bean.getIndex());
        }

        // The list of views is rebuilt in full on every event, so it always mirrors buyNeedList.
        needToKnowLayout.removeAllViews();
        // Renumbers each notice to its position, as a removal shifts the later ones.
        for (int i = 0; i < buyNeedList.size(); i++) {
            final BuyNeedBean item = buyNeedList.get(i);
            item.setIndex(i);
            View view = inflater.inflate(R.layout.item_know, null);
            TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
            TextView contentTv = (TextView) view.findViewById(R.id.conent_tv);
            titleTv.setText(item.getTitle());
            contentTv.setText(item.getContent());
            // Tapping a row reopens the notice editor with that notice; its index was set just
            // above, so an edit or removal targets the right position.
            view.setOnClickListener(new TaggedClickListener(item) {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AddRestaurantPackageActivity.this, NeedtoknowActivity.class);
                    intent.putExtra("BuyNeedBean", item);
                    startActivity(intent);
                }
            });
            needToKnowLayout.addView(view);
        }

        updateSubmitButton();
    }

    /**
     * 套餐列表
     */
    public void onEventMainThread(GoodsPackageListBase bean) {
        // Same type 1 add, type 2 update and type 3 remove scheme as the notices, here keyed on
        // the group index.
        if (goodsPackageList == null) {
            goodsPackageList = new ArrayList<>();
        }
        if (bean.getType() == 1) {
            bean.setIndex(goodsPackageList.size());
            goodsPackageList.add(bean);
        } else if (bean.getType() == 2) {
            goodsPackageList.get(bean.getIndex()).setTitle(bean.getTitle());
            goodsPackageList.get(bean.getIndex()).setGoodsRestaurantPackageItemList(bean.getGoodsRestaurantPackageItemList());
        } else if (bean.getType() == 3) {
            goodsPackageList.remove(bean.getIndex());
        }

        foodListLayout.removeAllViews();
        // Renumbers each group to its position, as a removal shifts the later ones.
        for (int i = 0; i < goodsPackageList.size(); i++) {
            final GoodsPackageListBase item = goodsPackageList.get(i);
            item.setIndex(i);
            View view = inflater.inflate(R.layout.item_package_product_list, null);
            TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.item_ll);
            titleTv.setText(item.getTitle());
            // Tapping a group reopens the food editor with that group, carrying its current index.
            view.setOnClickListener(new TaggedClickListener(item) {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AddRestaurantPackageActivity.this, AddMorePackageFootActivity.class);
                    intent.putExtra("GoodsPackageListBase", item);
                    startActivity(intent);
                }
            });

            List<PackgeItemBase> subList = goodsPackageList.get(i).getGoodsRestaurantPackageItemList();

            // Adds one row per food item under its group; example: num 2, content x and price 18
            // show as 2份(x) and ￥18.
            for (int y = 0; y < subList.size(); y++) {
                PackgeItemBase subItem = subList.get(y);
                View itemView = inflater.inflate(R.layout.item_package_product, null);
                TextView nameTv = (TextView) itemView.findViewById(R.id.name_tv);
                TextView numTv = (TextView) itemView.findViewById(R.id.num_tv);
                TextView priceTv = (TextView) itemView.findViewById(R.id.price_tv);
                nameTv.setText(subItem.getTitle());
                numTv.setText(subItem.getNum() + "份(" + subItem.getContent() + ")");
                priceTv.setText("￥" + subItem.getPrice());
                layout.addView(itemView);
            }
            foodListLayout.addView(view);
        }

        updateSubmitButton();
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitButton() {
        // Enables submit only when name, price, profile and description are non-empty, a cover
        // image is set, at least one notice exists and at least one picture slot is filled. The
        // original price is not checked.
        if (packageNameEdit.getText().toString().length() > 0
                && packagePriceEdit.getText().toString().length() > 0
                && packageProfileEdit.getText().toString().length() > 0
                && packageDescEdit.getText().toString().length() > 0
                && identityBean != null
                && buyNeedList.size() > 0
                && critiqueItems.size() > 1) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    private void submit() {
        // The dialog covers both the upload and the package request that follows it.
        LoadingDialog.show(this, getString(R.string.life_loading));
        // Every filled picture slot is uploaded; the trailing empty slot is absent at maxPicCount.
        List<File> picked = new ArrayList<>();
        for (int i = 0; i < critiqueItems.size(); i++) {
            if (critiqueItems.get(i).isSel()) {
                picked.add(new File(critiqueItems.get(i).getLocalPath()));
            }
        }
        // The upload API takes an array, so the filled slots are copied into one.
        File[] files = picked.toArray(new File[0]);
        MerchantHttpApi.getInstance().uploadImgFiles(this, files, new HttpCallback<ImgFileListBase>() {
            @Override
            public void onSuccess(int code, ImgFileListBase imgFileListBase) {
                // Shows the loading dialog again before the package request starts.
                LoadingDialog.show(AddRestaurantPackageActivity.this, getString(R.string.life_loading));
                String uploadsStr = "";
                // Joins the returned entries with commas and none after the last; example: a, b
                // and c give a,b,c, and no entries give an empty string.
                for (int i = 0; i < imgFileListBase.getInfo().length; i++) {
                    if (i + 1 == imgFileListBase.getInfo().length)
                        uploadsStr += imgFileListBase.getInfo()[i];
                    else
                        uploadsStr += imgFileListBase.getInfo()[i] + ",";
                }
                submitPackage(uploadsStr);
            }

            @Override
            public void onFailure(int httpStatus, int code, ImgFileListBase imgFileListBase, String msg) {
                ToastUtils.show(AddRestaurantPackageActivity.this, msg);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    private void submitPackage(String urlList) {
        // Notices and food groups are sent as fastjson text, including the index each entry was
        // given while its views were rebuilt.
        String buyNeedJson = JSON.toJSONString(buyNeedList);
        String goodsPackageJson = JSON.toJSONString(goodsPackageList);
        File imgFile = new File(identityBean.getPath());
        // Yuan to an integer count of hundredths, rounded, e.g. "12.5" gives 1250.
        int price = (int) Math.round(Double.parseDouble(packagePriceEdit.getText().toString()) * 100);
        // The original price is optional; left empty, it is sent as 0.
        int priceOld = 0;
        if (!originalPriceEdit.getText().toString().equals("")) {
            priceOld = (int) Math.round(Double.parseDouble(originalPriceEdit.getText().toString()) * 100);
        }
        // Prices are passed as strings of hundredths, with the joined picture list and the cover
        // file.
        MerchantHttpApi.getInstance().addGoods(this,
                packageNameEdit.getText().toString(), price + "",
                priceOld + "",
                packageProfileEdit.getText().toString(),
                packageDescEdit.getText().toString(),
                urlList,
                buyNeedJson,
                goodsPackageJson,
                imgFile, new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(int code, Object o) {
                        ToastUtils.show(AddRestaurantPackageActivity.this, "提交成功");
                        // Raises static flags on the shop and package list screens before closing,
                        // so those screens can reload.
                        ShopManageActivity.needRefresh = true;
                        PackageListActivity.needRefresh = true;
                        AddRestaurantPackageActivity.this.finish();
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object o, String msg) {
                        ToastUtils.show(AddRestaurantPackageActivity.this, msg);
                    }

                    @Override
                    public void onFinish() {
                        LoadingDialog.dismiss();
                    }
                });

    }
}
