/*
 * Edits one existing restaurant package fetched by the integer "id" intent extra: loadGoods fills
 * the text fields (prices arrive in cents and are shown in yuan), the picture strip, the dish
 * groups and the purchase notices. Dish groups, notices, strip pictures and the cover picture
 * change through EventBus events, which the onEventMainThread overloads handle. Group and notice
 * events carry type 1 to append, 2 to update at an index and 3 to remove at an index, and the rows
 * are then rebuilt and renumbered. Every text edit and every event ends in updateSubmitButton, the
 * only place that enables the submit button. Submitting uploads any newly picked pictures first,
 * joins all picture urls with commas and sends the form with both lists as JSON, while the toolbar
 * menu deletes the package or moves it on or off the shelf through setShelfStatus.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.calvenor.merchant.function.bean.GoodsBase;
import com.calvenor.merchant.function.bean.GoodsPackageListBase;
import com.calvenor.merchant.function.bean.GoodsReqBase;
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
 * 修改优惠套餐：编辑套餐信息、图片、菜品和购买须知，并可删除或上下架套餐
 */
public class RestaurantPackageDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Layout whose views initViews looks up by id.
     */
    @Override
    public int getContentLayout() {
        return R.layout.activity_restaurant_package_detail;
    }

    EditText packageNameEt;
    EditText priceEt;
    EditText originalPriceEt;
    EditText profileEt;
    EditText descEt;
    ImageView picIv;
    Button submitBtn;
    /**
     * Package record from the last successful loadGoods. showMoreMenu does nothing while it is
     * null, and its status decides the shelf menu labels.
     */
    GoodsBase goods;
    /**
     * Bottom menu, built anew on each showMoreMenu call. Every confirm and cancel button of the
     * follow-up alerts also dismisses it.
     */
    Dialog moreDialog;
    /**
     * Server id of the package, read from the "id" extra with 0 as default. The load, update and
     * status requests all use it.
     */
    private int packageId;

    private LinearLayout foodListLl;
    /**
     * Both containers are filled by hand from packageList and buyNeedList, with one inflated row
     * per entry.
     */
    private LinearLayout needToKnowLl;

    private RecyclerView critiqueRv;
    /**
     * Adapter over critiqueItems. Every change to that list is followed by notifyDataSetChanged.
     */
    private CritiqueUploadAdapter critiqueAdapter;
    /**
     * Cover picture picked in this session. While it is null the current cover is kept and
     * submitPackage sends no file.
     */
    private LifeEbUploadIdentityBean identityBean;
    /**
     * Picture slots of the strip. A slot with sel set holds a picture, either from the server as a
     * url or picked on the device as a local path. new LifeSendCritiqueGvItemBean("") gives an
     * empty slot, and loadGoods leaves exactly one of these at the end.
     */
    private List<LifeSendCritiqueGvItemBean> critiqueItems;
    /**
     * Stays null until loadGoods succeeds or a BuyNeedBean event arrives. updateSubmitButton
     * returns early while it is null, which keeps the button off before loading.
     */
    private List<BuyNeedBean> buyNeedList;
    /**
     * Dish groups as loaded from the server and then edited by events. showPackageList keeps each
     * group's index equal to its position, so index-based events reach the right entry.
     */
    private List<GoodsPackageListBase> packageList;
    private LayoutInflater inflater;
    /**
     * Caps strip slots, not pictures. onCritiqueAdded stops inserting an empty slot once the list
     * holds nine entries, so a full strip has nine pictures and no empty slot.
     */
    private final int maxImageCount = 9;

    /**
     * Registers for EventBus first so picker and editor screens can deliver their results here;
     * onDestroy unregisters. The rest wires the toolbar, finds the views and starts the load.
     */
    @Override
    public void initViews(View rootView) {
        EventBusHelper.getInstance().register(this);
        GeneralToolBar generalToolBar = getToolBar();
        generalToolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        generalToolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        generalToolBar.hideLine();
        generalToolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RestaurantPackageDetailActivity.this.finish();
            }
        });
        generalToolBar.setRightBtn(R.mipmap.nav_icon_more_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });
        generalToolBar.setTitle("修改优惠套餐");
        packageNameEt = (EditText) this.findViewById(R.id.packge_name_ed);
        priceEt = (EditText) this.findViewById(R.id.packge_price_ed);
        originalPriceEt = (EditText) this.findViewById(R.id.original_price_ed);
        profileEt = (EditText) this.findViewById(R.id.packge_profile_ed);
        descEt = (EditText) this.findViewById(R.id.packge_dec_ed);
        picIv = (ImageView) this.findViewById(R.id.packge_pic_iv);
        submitBtn = (Button) this.findViewById(R.id.submit_btn);

        critiqueRv = (RecyclerView) this.findViewById(R.id.life_send_critique_gridview);
        this.foodListLl = (LinearLayout) this.findViewById(R.id.food_list_ll);
        this.needToKnowLl = (LinearLayout) this.findViewById(R.id.needtoknow_ll);
        // 0 is used when the extra is absent, and that value still goes to every request.
        packageId = getIntent().getIntExtra("id", 0);
        inflater = LayoutInflater.from(this);

        // The shared watcher re-runs updateSubmitButton after every change to the five text
        // fields.
        packageNameEt.addTextChangedListener(textWatcher);
        priceEt.addTextChangedListener(textWatcher);
        profileEt.addTextChangedListener(textWatcher);
        descEt.addTextChangedListener(textWatcher);

        originalPriceEt.addTextChangedListener(textWatcher);
        // The price fields also get a DecimalInputWatcher; submitPackage later parses their text
        // with Double.parseDouble.
        priceEt.addTextChangedListener(new DecimalInputWatcher(priceEt));
        originalPriceEt.addTextChangedListener(new DecimalInputWatcher(originalPriceEt));

        // Order matters here. The list must exist before the adapter is built on it, and the
        // adapter must exist before loadGoods fills the list and notifies it.
        initCritiqueList();
        setupCritiqueRecycler();
        loadGoods();
        // Stays off until updateSubmitButton finds every required value present.
        submitBtn.setEnabled(false);
    }

    /**
     * Dispatches clicks by view id. Adding a dish group or a notice opens its editor with no
     * extra, while the cover picker receives a LifeUploadBean that describes the wanted image.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_food_rela:
                startActivity(new Intent(this, AddMorePackageFootActivity.class));
                break;
            case R.id.needtoknow_rela:
                startActivity(new Intent(this, NeedtoknowActivity.class));
                break;
            case R.id.packge_pic_rela:
                DisplayMetrics dm = getScreenMetrics();
                LifeUploadBean uploadBean = new LifeUploadBean();
                uploadBean.setType(3);
                // 1024 * 1024 * 2 is 2,097,152 bytes, passed as the size limit of the picked
                // image.
                uploadBean.setMaxSize(1024 * 1024 * 2);
                uploadBean.setName("sendCritiqueFile" + System.currentTimeMillis());
                // Width and height come from getScreenMetrics, in pixels.
                uploadBean.setHeight(dm.heightPixels);
                uploadBean.setWidth(dm.widthPixels);
                Intent intent = UploadIntentHelper.createUploadIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", uploadBean);
                startActivity(intent);
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    /**
     * Fetches the package by packageId under a loading dialog that onFinish removes. On failure
     * only the server message is shown and the form stays empty.
     */
    public void loadGoods() {
        LoadingDialog.show(this, getString(R.string.life_loading));
        MerchantHttpApi.getInstance().getGoodsById(this, packageId, new HttpCallback<GoodsReqBase>() {

            @Override
            public void onSuccess(int code, GoodsReqBase result) {
                goods = result.getInfo();
                // The server keeps prices in cents, so 1250 becomes 1250 / 100d = 12.5 and shows
                // as "12.5", while 1200 shows as "12.0".
                priceEt.setText(goods.getPrice() / 100d + "");
                packageNameEt.setText(goods.getGoodsName());
                profileEt.setText(goods.getShortDescription());
                descEt.setText(goods.getDetailDescription());
                originalPriceEt.setText(goods.getRackRate() / 100d + "");
                ImageLoaderHelper.getInstance().displayImage(goods.getGoodsCoverImg(), picIv);
                // Each server picture becomes a selected slot with a url and no local path, which
                // submit later treats as already uploaded.
                if (goods.getGoodsImageList() != null) {
                    for (int i = 0; i < goods.getGoodsImageList().size(); i++) {
                        LifeSendCritiqueGvItemBean item = new LifeSendCritiqueGvItemBean("");
                        item.setUrl(goods.getGoodsImageList().get(i).getImgUri());
                        item.setSel(true);
                        critiqueItems.add(item);
                    }
                }
                // One empty slot goes after the server pictures, so two server pictures give a
                // list of three slots.
                critiqueItems.add(new LifeSendCritiqueGvItemBean(""));
                critiqueAdapter.notifyDataSetChanged();
                packageList = goods.getGoodsPackageList();
                showPackageList();

                // A null notice list is replaced by an empty one so that addBuyNeedRows and
                // updateSubmitButton can work on it.
                buyNeedList = goods.getGoodsBuyNoticeList();
                if (buyNeedList == null) {
                    buyNeedList = new ArrayList<>();
                }
                addBuyNeedRows();
                // The setText calls above fire the text watcher. This line leaves the button off
                // after loading, so submitting needs a later edit or event.
                submitBtn.setEnabled(false);

            }

            @Override
            public void onFailure(int httpStatus, int code, GoodsReqBase result, String msg) {
                ToastUtils.show(RestaurantPackageDetailActivity.this, msg);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });


    }

    /**
     * Creates a fresh empty slot list, which setupCritiqueRecycler then hands to the adapter.
     */
    private void initCritiqueList() {
        critiqueItems = new ArrayList<>();
    }

    /**
     * Shows the slots in a horizontal RecyclerView with a SpaceItemDecoration of 32 and 0.
     */
    private void setupCritiqueRecycler() {
        if (critiqueAdapter != null) {
            critiqueAdapter = null;
        }
        critiqueAdapter = new CritiqueUploadAdapter(this, critiqueItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        critiqueRv.addItemDecoration(new SpaceItemDecoration(32, 0));
        critiqueRv.setLayoutManager(layoutManager);
        critiqueRv.setAdapter(critiqueAdapter);
        critiqueAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the slot at the event index with the picked local path, and ignores an index past the
     * last slot. Below nine slots, an empty slot goes in right after the filled one, so [A, empty]
     * with a pick at index 1 becomes [A, B, empty]. At nine slots none is added: eight pictures
     * plus the empty slot at index 8 become nine pictures. On that path the method returns before
     * compressing and before its own updateSubmitButton call, which the event handler still makes.
     */
    private void onCritiqueAdded(LifeEbUploadSendCritiqueAddBean item) {
        if (item.getIndex() > critiqueItems.size() - 1) {
            return;
        }
        LifeSendCritiqueGvItemBean curItem = critiqueItems.get(item.getIndex());
        curItem.setSel(true);
        curItem.setLocalPath(item.getLocalPath());
        if (this.critiqueItems.size() >= maxImageCount) {
            critiqueAdapter.notifyDataSetChanged();
            return;
        }
        this.critiqueItems.add(item.getIndex() + 1, new LifeSendCritiqueGvItemBean(""));
        critiqueAdapter.notifyDataSetChanged();

        ImageCompressor.compressImage(item.getLocalPath());
        updateSubmitButton();
    }

    /**
     * Deletes the removed picture's local file if it has one. Removing the last slot, or the only
     * one, just clears it, so the list never shrinks below one slot. Any other slot is taken out,
     * so [A, B, empty] with index 0 becomes [B, empty]. In a full strip of nine pictures, removing
     * index 3 leaves eight slots ending in a picture, so an empty slot is appended; removing index
     * 8 simply clears slot 8.
     */
    private void onCritiqueRemoved(LifeEbUploadSendCritiqueDelBean item) {
        if (this.critiqueItems.size() < 1) {
            return;
        }
        if (!TextUtils.isEmpty(item.getLocalPath())) {
            FileUtils.deleteFile(item.getLocalPath());
        }
        if (item.getIndex() == critiqueItems.size() - 1 || critiqueItems.size() <= 1) {
            LifeSendCritiqueGvItemBean curItem = critiqueItems.get(item.getIndex());
            curItem.setSel(false);
            curItem.setLocalPath(null);
        } else {
            this.critiqueItems.remove(item.getIndex());
            // A full strip has no empty slot; removing a picture from it brings one back.
            if (critiqueItems.get(critiqueItems.size() - 1).isSel()) {
                critiqueItems.add(new LifeSendCritiqueGvItemBean(""));
            }
        }
        critiqueAdapter.notifyDataSetChanged();
        updateSubmitButton();
    }

    /**
     * updateSubmitButton runs here as well because onCritiqueAdded skips its own call when the
     * strip is full.
     */
    public void onEventMainThread(LifeEbUploadSendCritiqueAddBean bean) {
        onCritiqueAdded(bean);
        updateSubmitButton();
    }

    /**
     * Main-thread handler for a picture removal. The extra updateSubmitButton call sees the same
     * state as the one inside onCritiqueRemoved.
     */
    public void onEventMainThread(LifeEbUploadSendCritiqueDelBean bean) {
        onCritiqueRemoved(bean);
        updateSubmitButton();
    }

    /**
     * The button turns on only when the name, price, short description and detail description are
     * non-empty, at least one notice and one dish group exist, and the strip has more than one
     * slot. The slot test counts entries, not pictures. [A, empty] passes, but removing A leaves
     * [empty] with size 1, which fails.
     */
    private void updateSubmitButton() {
        if (buyNeedList == null) {
            return;
        }
        // 原价可以为空
        if (packageNameEt.getText().toString().length() > 0 && priceEt.getText().toString().length() > 0
                && profileEt.getText().toString().length() > 0
                && descEt.getText().toString().length() > 0 && buyNeedList.size() > 0 && critiqueItems.size() > 1
                && packageList.size() > 0) {
            submitBtn.setEnabled(true);
        } else {
            submitBtn.setEnabled(false);
        }
    }

    /**
     * Applies one dish-group edit. Type 1 appends with the current size as index, type 2 copies
     * the title and dish list onto the group at the index, and type 3 removes that group; a null
     * event or any other type only redraws. A null list is created first so the event also works
     * before loadGoods has set it.
     */
    public void onEventMainThread(GoodsPackageListBase base) {

        if (packageList == null) {
            packageList = new ArrayList<>();
        }

        if (base != null) {
            if (base.getType() == 1) {
                base.setIndex(packageList.size());
                packageList.add(base);
            } else if (base.getType() == 2) {
                packageList.get(base.getIndex()).setTitle(base.getTitle());
                packageList.get(base.getIndex()).setGoodsRestaurantPackageItemList(
                        base.getGoodsRestaurantPackageItemList());
            } else if (base.getType() == 3) {
                packageList.remove(base.getIndex());
            }
        }
        showPackageList();
        updateSubmitButton();
    }

    /**
     * Rebuilds the group rows from scratch: it clears the container, then inflates one row per
     * group with one nested row per dish. Each group's index is reset to its position, so after a
     * removal at index 0 the former index 1 becomes 0 and later type 2 or 3 events still match.
     */
    public void showPackageList() {
        foodListLl.removeAllViews();
        for (int i = 0; i < packageList.size(); i++) {
            final GoodsPackageListBase group = packageList.get(i);
            packageList.get(i).setIndex(i);

            View root = inflater.inflate(R.layout.item_package_product_list, null);

            TextView title_tv = (TextView) root.findViewById(R.id.title_tv);
            LinearLayout item_ll = (LinearLayout) root.findViewById(R.id.item_ll);

            title_tv.setText(group.getTitle());
            // Tapping a group opens AddMorePackageFootActivity with that group as the
            // "GoodsPackageListBase" extra.
            root.setOnClickListener(new TaggedClickListener(group) {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RestaurantPackageDetailActivity.this, AddMorePackageFootActivity.class);
                    intent.putExtra("GoodsPackageListBase", group);
                    startActivity(intent);
                }
            });

            List<PackgeItemBase> items = packageList.get(i).
                    getGoodsRestaurantPackageItemList();
            for (int j = 0; j < items.size(); j++) {
                final PackgeItemBase item = items.get(j);
                View itemView = inflater.inflate(R.layout.item_package_product, null);

                TextView name_tv = (TextView) itemView.findViewById(R.id.name_tv);
                TextView num_tv = (TextView) itemView.findViewById(R.id.num_tv);
                TextView price_tv = (TextView) itemView.findViewById(R.id.price_tv);

                name_tv.setText(item.getTitle());
                // The count text joins number and content, so num 2 with content "small" shows
                // "2份(small)". The dish price is shown as stored, without the division by 100 used
                // for the package price.
                num_tv.setText(item.getNum() + "份" + "(" + item.getContent() + ")");
                price_tv.setText("￥" + item.getPrice());
                item_ll.addView(itemView);

            }
            foodListLl.addView(root);
        }
    }


    /**
     * Handles a newly picked cover: the file at the path is compressed, kept in identityBean for
     * submitPackage and shown in place of the loaded cover.
     */
    public void onEventMainThread(LifeEbUploadIdentityBean identityBean) {
        ImageCompressor.compressImage(identityBean.getPath());
        this.identityBean = identityBean;
        ImageLoaderHelper.getInstance().showLocalImage(identityBean.getPath(), picIv);
        updateSubmitButton();
    }

    /**
     * Uses the same type scheme as the dish groups. Type 1 appends with the current size as index,
     * type 2 overwrites content and title at the index, and type 3 removes that notice.
     */
    public void onEventMainThread(final BuyNeedBean bean) {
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
        // addBuyNeedRows only appends rows, so the container is cleared first. Without this, every
        // event would duplicate the whole list.
        needToKnowLl.removeAllViews();
        addBuyNeedRows();
        updateSubmitButton();
    }

    /**
     * Appends one row per notice without clearing, so any caller that redraws must empty
     * needToKnowLl first; loadGoods calls it once for the initial fill. Each index is reset to its
     * position, and tapping a row opens NeedtoknowActivity with that notice as the "BuyNeedBean"
     * extra.
     */
    public void addBuyNeedRows() {
        for (int i = 0; i < buyNeedList.size(); i++) {
            final BuyNeedBean buyNeed = buyNeedList.get(i);
            buyNeedList.get(i).setIndex(i);

            View root = inflater.inflate(R.layout.item_know, null);

            TextView title_tv = (TextView) root.findViewById(R.id.title_tv);
            TextView conent_tv = (TextView) root.findViewById(R.id.conent_tv);

            title_tv.setText(buyNeed.getTitle());
            conent_tv.setText(buyNeed.getContent());

            root.setOnClickListener(new TaggedClickListener(buyNeed) {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RestaurantPackageDetailActivity.this, NeedtoknowActivity.class);
                    intent.putExtra("BuyNeedBean", buyNeed);
                    startActivity(intent);
                }
            });


            needToKnowLl.addView(root);
        }
    }

    /**
     * Drops the EventBus subscription taken in initViews, so no further events reach this finished
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Pixel size of the default display, used as the width and height of the cover upload request.
     */
    private DisplayMetrics getScreenMetrics() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Comma-joined urls of the pictures already on the server. Each submit rebuilds it, and the
     * upload callback reads it.
     */
    String imageUrls = "";

    /**
     * Splits the slots into pictures still on the device (a local path and no url) and pictures
     * already on the server (a url). For slots holding url u1 and local file p2, the upload list
     * is [p2] and imageUrls is "u1". With no new pictures the form goes out at once; otherwise the
     * new files are uploaded first.
     */
    public void submit() {

        List<LifeSendCritiqueGvItemBean> addPictures = new ArrayList<>();

        for (int i = 0; i < critiqueItems.size(); i++) {
            LifeSendCritiqueGvItemBean item = critiqueItems.get(i);
            if (item.getLocalPath() != null && item.getUrl() == null) {
                addPictures.add(item);
            }
        }

        List<String> urls = new ArrayList<>();
        for (int i = 0; i < critiqueItems.size(); i++) {
            if (critiqueItems.get(i).getUrl() != null) {
                urls.add(critiqueItems.get(i).getUrl());
            }
        }

        imageUrls = "";
        // Joins with commas and no trailing comma, so [a, b, c] gives "a,b,c".
        for (int i = 0; i < urls.size(); i++) {
            if (i + 1 == urls.size()) {
                imageUrls = imageUrls + urls.get(i);
            } else {
                imageUrls = imageUrls + urls.get(i) + ",";
            }
        }

        if (addPictures.size() == 0) {
            submitPackage(imageUrls);
            return;
        }
        LoadingDialog.show(this, getString(R.string.life_loading));
        // One File per new picture, in strip order.
        File[] files = new File[addPictures.size()];
        for (int i = 0; i < addPictures.size(); i++) {
            files[i] = new File(addPictures.get(i).getLocalPath());
        }

        MerchantHttpApi.getInstance().uploadImgFiles(this, files,
                new HttpCallback<ImgFileListBase>() {

                    @Override
                    public void onSuccess(int code, final ImgFileListBase result) {

                        LoadingDialog.show(RestaurantPackageDetailActivity.this, getString(R.string.life_loading));

                        String urls = "";
                        // The upload answer is an array of urls, joined the same way. Existing
                        // urls go first, so imageUrls "u1" with answer [n1, n2] gives "u1,n1,n2",
                        // and server pictures come before new ones whatever their place in the
                        // strip.
                        for (int i = 0; i < result.getInfo().length; i++) {
                            if (i + 1 == result.getInfo().length) {
                                urls = urls + result.getInfo()[i];
                            } else {
                                urls = urls + result.getInfo()[i] + ",";
                            }
                        }

                        if (!imageUrls.equals("")) {
                            urls = imageUrls + "," + urls;
                        }
                        LoadingDialog.dismiss();
                        submitPackage(urls);
                    }

                    // On upload failure only the message is shown and the form is not sent.
                    @Override
                    public void onFailure(int httpStatus, int code, ImgFileListBase result, String msg) {
                        ToastUtils.show(RestaurantPackageDetailActivity.this, msg);
                    }

                    @Override
                    public void onFinish() {
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Sends the whole form. The cover file is attached only when a new cover was picked; otherwise
     * newFile stays null.
     */
    public void submitPackage(String urls) {
        LoadingDialog.show(this, getString(R.string.life_loading));
        File newFile = null;
        if (identityBean != null) {
            newFile = new File(identityBean.getPath());
        }

        // Turns yuan back into cents, rounded, so "12.5" gives 1250. Both
        // price fields go through DecimalInputWatcher, and updateSubmitButton requires a non-empty
        // price before submit can be pressed.
        int price = (int) Math.round(Double.parseDouble(priceEt.getText().toString()) * 100);
        // The original price is optional: an empty field sends 0, while "8.8" sends 880.
        int rackPrice = 0;
        if (!originalPriceEt.getText().toString().equals("")) {
            rackPrice = (int) Math.round(Double.parseDouble(originalPriceEt.getText().toString()) * 100);
        }

        // Both lists go to the server as fastjson strings.
        String buyNeedStr = JSON.toJSONString(buyNeedList);
        String packetStr = JSON.toJSONString(packageList);
        MerchantHttpApi.getInstance().updatePackageFoodGoods(this, packageId,
                packageNameEt.getText().toString(), price + "", rackPrice + "",
                profileEt.getText().toString(), descEt.getText().toString()
                , urls, buyNeedStr, packetStr,
                newFile, new HttpCallback<Object>() {

                    // On success, sets the static needRefresh flags of ShopManageActivity and
                    // PackageListActivity, then closes this screen.
                    @Override
                    public void onSuccess(int code, final Object result) {
                        ToastUtils.show(RestaurantPackageDetailActivity.this, "提交成功");
                        ShopManageActivity.needRefresh = true;
                        PackageListActivity.needRefresh = true;
                        finish();
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object result, String msg) {
                        ToastUtils.show(RestaurantPackageDetailActivity.this, msg);
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        LoadingDialog.dismiss();
                    }
                });
    }


    /**
     * Shared by the five text fields; only afterTextChanged does any work.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };

    /**
     * Does nothing until a package has loaded. Otherwise it opens a full-width dialog at the
     * bottom of the screen with cancel, delete and shelf entries. Status 0 labels the shelf entry
     * for putting the package on the shelf and status 1 for taking it off, while any other status
     * keeps the layout's text.
     */
    public void showMoreMenu() {

        if (goods == null) {
            return;
        }
        moreDialog = new Dialog(this, R.style.BottomDialogStyle);
        View view = View.inflate(this, R.layout.pop_goods_delete_more, null);

        RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.cancel_rela);
        RelativeLayout deleteLayout = (RelativeLayout) view.findViewById(R.id.delete_rela);
        RelativeLayout shelveLayout = (RelativeLayout) view.findViewById(R.id.shelve_rela);
        TextView shelveTxt = (TextView) view.findViewById(R.id.shelve_txt);
        TextView deleteTxt = (TextView) view.findViewById(R.id.mine_uphead_to_camera_txt);
        deleteTxt.setText("删除套餐");

        if (goods.getStatus() == 0) {
            shelveTxt.setText("上架套餐");
        }
        if (goods.getStatus() == 1) {
            shelveTxt.setText("下架套餐");
        }

        moreDialog.setContentView(view);
        moreDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = moreDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreDialog.dismiss();
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In the delete alert, the negative button carries the confirm label and calls
                // setShelfStatus(2), and the positive button carries the cancel label. Both close
                // the alert and the menu.
                AlertDialog.Builder builder = new AlertDialog.Builder(RestaurantPackageDetailActivity.this);
                builder.setMessage("确定删除?");

                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setShelfStatus(2);
                        dialog.dismiss();
                        moreDialog.dismiss();
                    }
                });

                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        moreDialog.dismiss();
                    }
                });
                builder.show();

            }
        });

        shelveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(RestaurantPackageDetailActivity.this);

                // Confirming flips status 0 to 1 and status 1 to 0. With any other status the
                // alert has no message, and confirming only closes the dialogs.
                if (goods.getStatus() == 0) {
                    builder.setMessage("确定上架?");
                } else if (goods.getStatus() == 1) {
                    builder.setMessage("确定下架?");
                }

                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (goods.getStatus() == 0) {
                            setShelfStatus(1);
                        } else if (goods.getStatus() == 1) {
                            setShelfStatus(0);
                        }
                        dialog.dismiss();
                        moreDialog.dismiss();
                    }
                });

                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        moreDialog.dismiss();
                    }
                });
                builder.show();

            }
        });
        moreDialog.show();
    }

    /**
     * Posts the new status under a loading dialog. On success it sets the same refresh flags as
     * submitPackage and closes the screen; on failure it shows the message and the screen stays
     * open.
     */
    private void setShelfStatus(int status) {
        LoadingDialog.show(this, getString(R.string.life_loading));
        MerchantHttpApi.getInstance().updateGoodsStatus(this, packageId, status, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object result) {
                ShopManageActivity.needRefresh = true;
                PackageListActivity.needRefresh = true;
                finish();
            }

            @Override
            public void onFailure(int httpStatus, int code, Object result, String msg) {
                LoadingDialog.dismiss();
                ToastUtils.show(RestaurantPackageDetailActivity.this, msg);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

}
