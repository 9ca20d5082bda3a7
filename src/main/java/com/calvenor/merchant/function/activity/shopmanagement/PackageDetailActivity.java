/*
 * Loads one package by the "id" intent extra, fills the form with it, and lets the merchant edit
 * and resubmit it, change its shelf status or delete it. initViews registers with EventBusHelper
 * and calls loadGoods. The loadGoods callback stores goods and the notice list, which the rest of
 * the screen reads, and onDestroy unregisters. The onEventMainThread overloads take events for a
 * picked picture, a purchase-notice add, edit or remove, and rich-text content. The picture and
 * notice handlers re-check the submit button. Submit stays disabled until goods has loaded with
 * content, every text field is filled and one notice exists. submitPackage then converts both
 * prices to cents and posts everything through updateGoods.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dk.frame.utils.TaggedClickListener;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.enter.bean.GoodsContentBase;
import com.calvenor.merchant.function.bean.BuyNeedBean;
import com.calvenor.merchant.function.bean.GoodsBase;
import com.calvenor.merchant.function.bean.GoodsReqBase;
import com.calvenor.merchant.function.bean.LifeEbUploadIdentityBean;
import com.calvenor.merchant.function.bean.LifeUploadBean;
import com.calvenor.merchant.function.bean.RichEditTextBean;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.utils.ImageCompressor;
import com.calvenor.merchant.utils.ImageLoaderHelper;
import com.calvenor.merchant.utils.UploadIntentHelper;
import com.calvenor.merchant.weight.DecimalInputWatcher;
import com.calvenor.merchant.weight.EditTextTouchListener;
import com.scrat.app.richtext.RichEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：编辑套餐(套餐详情)
 */

public class PackageDetailActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEdit;
    private EditText priceEdit;
    private EditText originalPriceEdit;
    private EditText profileEdit;
    private EditText descriptionEdit;
    private RichEditText richEditText;
    private TextView richTextTipView;
    private LinearLayout needToKnowLayout;
    private ImageView packageImage;

    private LayoutInflater inflater;
    /**
     * Purchase notices in display order, with each entry's index kept equal to its position; the
     * server's list replaces this one once the package loads.
     */
    private List<BuyNeedBean> buyNeedList;

    /**
     * Package id from the "id" extra, 0 when the extra is absent; loadGoods and changeShelfStatus
     * send it.
     */
    private int packageId;
    /**
     * Bottom sheet holding the shelve and delete actions; showMoreDialog builds a new one on each
     * call, and every button of the confirm dialogs dismisses it.
     */
    Dialog moreDialog;
    Button submitButton;
    /**
     * The loaded package, null until loadGoods succeeds; while it is null the more menu and the
     * content editor do nothing and submit stays disabled.
     */
    GoodsBase goods;
    /**
     * Picture picked on this screen; while null, submitPackage sends no file.
     */
    private LifeEbUploadIdentityBean uploadedImage;
    /**
     * One watcher shared by the five text fields, so an edit to any of them re-evaluates whether
     * submit may be enabled.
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
        return R.layout.activity_add_good_for_other;
    }

    @Override
    public void initViews(View contentView) {
        // Registration lets the onEventMainThread handlers below receive picture, notice and
        // content events; onDestroy undoes it.
        EventBusHelper.getInstance().register(this);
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
        toolBar.setTitle("修改优惠套餐");
        toolBar.setRightBtn(R.mipmap.nav_icon_more_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });

        inflater = LayoutInflater.from(this);
        nameEdit = (EditText) findViewById(R.id.packge_name_ed);
        priceEdit = (EditText) findViewById(R.id.packge_price_ed);
        originalPriceEdit = (EditText) findViewById(R.id.original_price_ed);
        profileEdit = (EditText) findViewById(R.id.packge_profile_ed);
        descriptionEdit = (EditText) findViewById(R.id.packge_dec_ed);
        richTextTipView = (TextView) findViewById(R.id.rich_tv);
        packageImage = (ImageView) findViewById(R.id.packge_pic_iv);
        richEditText = (RichEditText) findViewById(R.id.rich_text);
        needToKnowLayout = (LinearLayout) findViewById(R.id.needtoknow_ll);
        submitButton = (Button) findViewById(R.id.submit_btn);

        nameEdit.addTextChangedListener(textWatcher);
        priceEdit.addTextChangedListener(textWatcher);
        profileEdit.addTextChangedListener(textWatcher);
        descriptionEdit.addTextChangedListener(textWatcher);
        originalPriceEdit.addTextChangedListener(textWatcher);

        // Each price field also gets its own DecimalInputWatcher bound to that field, alongside
        // the shared watcher.
        priceEdit.addTextChangedListener(new DecimalInputWatcher(priceEdit));
        originalPriceEdit.addTextChangedListener(new DecimalInputWatcher(originalPriceEdit));

        // Not focusable, so the rich text is shown here but not typed into;
        // onEventMainThread(RichEditTextBean) is what renders new content into it.
        richEditText.setFocusable(false);
        // Starts empty so updateSubmitButton can read its size before the package has loaded.
        buyNeedList = new ArrayList<BuyNeedBean>();
        submitButton.setEnabled(false);

        packageId = this.getIntent().getIntExtra("id", 0);
        // loadGoods answers asynchronously, so the form stays blank and submit disabled until its
        // callback runs.
        loadGoods();

        richEditText.setOnTouchListener(new EditTextTouchListener(richEditText));
        descriptionEdit.setOnTouchListener(new EditTextTouchListener(descriptionEdit));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.needtoknow_rela:
                startActivity(new Intent(this, NeedtoknowActivity.class));
                break;
            // Opens the content editor only once the package has loaded, passing the current
            // content as the "content" extra when the package has a content object.
            case R.id.add_conent_rela:
                if (null != goods) {
                    Intent intent = new Intent(this, GoodsConentEditActivity.class);
                    if (null != goods.getGoodsContentBase()) {
                        intent.putExtra("content", goods.getGoodsContentBase().getContent());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.submit_btn:
                submitPackage();
                break;
            // Starts the picture picker with type 3, a name made unique by the current time in
            // milliseconds, and the screen's height and width in pixels.
            case R.id.packge_pic_rela:
                DisplayMetrics dm = getScreenMetrics();
                LifeUploadBean uploadBean = new LifeUploadBean();
                uploadBean.setType(3);
                // The upper size limit is 2 * 1024 * 1024 = 2,097,152 bytes.
                uploadBean.setMaxSize(2 * 1024 * 1024);
                uploadBean.setName("sendCritiqueFile" + System.currentTimeMillis());
                uploadBean.setHeight(dm.heightPixels);
                uploadBean.setWidth(dm.widthPixels);

                Intent intent = UploadIntentHelper.createUploadIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", uploadBean);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Reads the default display's size in pixels through WindowManager; only the picture picker
     * request uses it.
     */
    private DisplayMetrics getScreenMetrics() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * The path of the picked picture goes to ImageCompressor and is kept for submitPackage. The
     * picture is shown in the cover view in place of the server image, and then the submit state
     * is re-checked.
     */
    public void onEventMainThread(LifeEbUploadIdentityBean lifeUploadIdentityBean) {
        ImageCompressor.compressImage(lifeUploadIdentityBean.getPath());
        uploadedImage = lifeUploadIdentityBean;
        ImageLoaderHelper.getInstance().showLocalImage(lifeUploadIdentityBean.getPath(), packageImage);
        updateSubmitButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Type 1 appends the notice with the next index, so with two notices it gets index 2. Type 2
     * copies the title and content onto the entry at the event's index, and type 3 removes that
     * entry. Any other type changes nothing but still rebuilds the rows.
     */
    public void onEventMainThread(BuyNeedBean bean) {
        if (null == buyNeedList) {
            buyNeedList = new ArrayList<BuyNeedBean>();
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
        // Every event rebuilds all rows from buyNeedList, so the rows always follow list order, and
        // renumbers each entry to its position, as a removal shifts the later ones.
        needToKnowLayout.removeAllViews();
        for (int i = 0; i < buyNeedList.size(); i++) {
            final BuyNeedBean buyNeed = buyNeedList.get(i);
            buyNeed.setIndex(i);
            View view = inflater.inflate(R.layout.item_know, null);
            TextView title = (TextView) view.findViewById(R.id.title_tv);
            TextView content = (TextView) view.findViewById(R.id.conent_tv);
            title.setText(buyNeed.getTitle());
            content.setText(buyNeed.getContent());
            // Each row opens the notice editor with its own bean, whose index says which entry a
            // later type 2 or 3 event refers to.
            view.setOnClickListener(new TaggedClickListener(buyNeed) {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PackageDetailActivity.this, NeedtoknowActivity.class);
                    intent.putExtra("BuyNeedBean", buyNeed);
                    startActivity(intent);
                }
            });
            needToKnowLayout.addView(view);
        }
        updateSubmitButton();
    }

    /**
     * Submit is enabled only when name, price, original price, short description and detail
     * description are all non-empty, at least one notice exists and the loaded package has a
     * content object; any missing item disables it.
     */
    private void updateSubmitButton() {
        if (nameEdit.getText().toString().length() > 0
                && priceEdit.getText().toString().length() > 0
                && profileEdit.getText().toString().length() > 0
                && descriptionEdit.getText().toString().length() > 0
                && buyNeedList.size() > 0
                && null != goods
                && null != goods.getGoodsContentBase()
                && originalPriceEdit.getText().toString().length() > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Stores the edited rich text in the package, creating the content object when the package has
     * none, then renders it. The tip reads "修改" when the text is non-empty and "添加+" when it is
     * null or empty; the event is ignored before the package loads.
     */
    public void onEventMainThread(RichEditTextBean richEditTextBean) {
        if (null != goods) {
            if (null != goods.getGoodsContentBase()) {
                goods.getGoodsContentBase().setContent(richEditTextBean.getText());
            } else {
                GoodsContentBase goodsContentBase = new GoodsContentBase();
                goodsContentBase.setContent(richEditTextBean.getText());
                goods.setGoodsContentBase(goodsContentBase);
            }
            richEditText.fromHtml(richEditTextBean.getText());
            if (richEditTextBean.getText() != null && !richEditTextBean.getText().equals("")) {
                richTextTipView.setText("修改");
            } else {
                richTextTipView.setText("添加+");
            }
        }
    }

    /**
     * Fetches the package by packageId behind a loading dialog, which onFinish closes whether the
     * request succeeds or fails.
     */
    public void loadGoods() {
        LoadingDialog.show(this, getString(R.string.life_loading));
        MerchantHttpApi.getInstance().getGoodsById(this, packageId, new HttpCallback<GoodsReqBase>() {

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int code, GoodsReqBase result) {
                goods = result.getInfo();
                // Prices arrive in cents and are shown divided by 100 as doubles, so 1950 becomes
                // "19.5" and 1900 becomes "19.0".
                priceEdit.setText(goods.getPrice() / 100.0 + "");
                nameEdit.setText(goods.getGoodsName());
                profileEdit.setText(goods.getShortDescription());
                descriptionEdit.setText(goods.getDetailDescription());
                originalPriceEdit.setText(goods.getRackRate() / 100.0 + "");
                ImageLoaderHelper.getInstance().displayImage(goods.getGoodsCoverImg(), packageImage);
                // The server's list replaces the local one and may be null, in which case an empty
                // list is used so later size checks and event handling still work.
                buyNeedList = goods.getGoodsBuyNoticeList();
                if (null == buyNeedList) {
                    buyNeedList = new ArrayList<>();
                }
                // Rows are built here once; from then on every notice event rebuilds them all.
                addBuyNeedRows();
                if (null != goods.getGoodsContentBase()) {
                    richEditText.fromHtml(goods.getGoodsContentBase().getContent() + "");
                }
                // Setting the fields above fires the shared text watcher, which may already have
                // enabled submit; disabling it here means submit needs one more edit or event
                // before it turns on.
                submitButton.setEnabled(false);
            }

            @Override
            public void onFailure(int httpStatus, int code, GoodsReqBase result, String info) {
                ToastUtils.show(PackageDetailActivity.this, info);
            }
        });
    }

    /**
     * Sends every field plus the notice list serialised to JSON by fastjson, with file left null
     * when no new picture was picked. It relies on updateSubmitButton having required a loaded
     * package with content and non-empty price fields.
     */
    private void submitPackage() {
        LoadingDialog.show(this, getString(R.string.life_loading));
        String buyNeedJson = JSON.toJSONString(buyNeedList);
        File file = null;
        if (null != uploadedImage) {
            file = new File(uploadedImage.getPath());
        }
        // Prices go to the server as whole cents, rounded, so "19.5" becomes 1950.
        int price = (int) Math.round(Double.parseDouble(priceEdit.getText().toString()) * 100);
        int rackRate = (int) Math.round(Double.parseDouble(originalPriceEdit.getText().toString()) * 100);
        // Uses the id from the loaded package, while changeShelfStatus sends packageId from the
        // intent.
        MerchantHttpApi.getInstance().updateGoods(this, goods.getId(), nameEdit.getText().toString(), price + "", rackRate + "",
                profileEdit.getText().toString(),
                descriptionEdit.getText().toString(), goods.getGoodsContentBase().getContent(), buyNeedJson, file, new HttpCallback<Object>() {

                    @Override
                    public void onFinish() {
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int code, Object result) {
                        ToastUtils.show(PackageDetailActivity.this, "提交成功");
                        ShopManageActivity.needRefresh = true;
                        PackageListActivity.needRefresh = true;
                        finish();
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object result, String info) {
                        ToastUtils.show(PackageDetailActivity.this, info);
                    }
                });

    }

    /**
     * Builds one row per notice after the package loads, with the same row layout and click
     * behaviour as the notice event handler; it appends to needToKnowLayout without clearing it
     * first.
     */
    public void addBuyNeedRows() {
        // The notices from the server carry no index, so each gets its position here.
        for (int i = 0; i < buyNeedList.size(); i++) {
            final BuyNeedBean buyNeed = buyNeedList.get(i);
            buyNeed.setIndex(i);
            View view = inflater.inflate(R.layout.item_know, null);
            TextView title = (TextView) view.findViewById(R.id.title_tv);
            TextView content = (TextView) view.findViewById(R.id.conent_tv);
            title.setText(buyNeed.getTitle());
            content.setText(buyNeed.getContent());
            view.setOnClickListener(new TaggedClickListener(buyNeed) {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PackageDetailActivity.this, NeedtoknowActivity.class);
                    intent.putExtra("BuyNeedBean", buyNeed);
                    startActivity(intent);
                }
            });

            needToKnowLayout.addView(view);
        }
    }


    /**
     * Does nothing until the package has loaded. The shelve label follows the current status: 0
     * offers listing (上架) and 1 offers delisting (下架), while any other status keeps the layout's
     * own text.
     */
    public void showMoreDialog() {
        if (null != goods) {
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
            Window window = moreDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreDialog.dismiss();
                }
            });

            // Confirming delete through the "确定" button sends status 2 via changeShelfStatus.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PackageDetailActivity.this);
                    builder.setMessage("确定删除?");
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            changeShelfStatus(2);
                            dialog.dismiss();
                            moreDialog.dismiss();
                        }

                    });
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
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
                    AlertDialog.Builder builder = new AlertDialog.Builder(PackageDetailActivity.this);
                    if (goods.getStatus() == 0) {
                        builder.setMessage("确定上架?");
                    }
                    if (goods.getStatus() == 1) {
                        builder.setMessage("确定下架?");
                    }

                    // Confirming flips the status, so 0 sends 1 and 1 sends 0. Both checks read
                    // the local status, which is unchanged here, so at most one request is sent.
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (goods.getStatus() == 0) {
                                changeShelfStatus(1);
                            }
                            if (goods.getStatus() == 1) {
                                changeShelfStatus(0);
                            }
                            dialog.dismiss();
                            moreDialog.dismiss();
                        }

                    });
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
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
    }

    /**
     * Posts the new status for packageId behind the loading dialog. On success it flags both list
     * screens for refresh and closes this screen; on failure it shows the server's message and the
     * screen stays open.
     */
    private void changeShelfStatus(int status) {
        LoadingDialog.show(this, getString(R.string.life_loading));
        MerchantHttpApi.getInstance().updateGoodsStatus(this, packageId, status, new HttpCallback<Object>() {

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int code, Object result) {
                ShopManageActivity.needRefresh = true;
                PackageListActivity.needRefresh = true;
                finish();
            }

            @Override
            public void onFailure(int httpStatus, int code, Object result, String info) {
                LoadingDialog.dismiss();
                ToastUtils.show(PackageDetailActivity.this, info);
            }
        });

    }
}
