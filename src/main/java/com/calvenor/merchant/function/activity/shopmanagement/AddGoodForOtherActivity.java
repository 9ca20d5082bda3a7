/*
 * Builds the form for adding a discount package: name, price, original price, profile and
 * description, one picture, a list of purchase notes and optional rich-text content. Three bus
 * events feed it: LifeEbUploadIdentityBean sets the picture, BuyNeedBean adds, edits or removes a
 * note, and RichEditTextBean replaces the rich content. Text edits, the picture handler and every
 * note change re-run updateSubmitState, which requires all five fields, a picture and at least one
 * note. submitForm converts both prices to cents, serializes the notes to JSON and sends
 * everything through MerchantHttpApi.addGoods.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import com.dk.frame.utils.TaggedClickListener;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.bean.BuyNeedBean;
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

public class AddGoodForOtherActivity extends BaseActivity implements View.OnClickListener {
    private TextView richTextView;
    private LinearLayout needToKnowLayout;
    private EditText nameEdit;
    private EditText priceEdit;
    private EditText originalPriceEdit;
    private EditText profileEdit;
    private EditText decEdit;
    private ImageView packagePicView;
    Button submitButton;
    private LifeEbUploadIdentityBean uploadIdentity;
    private RichEditText richEditText;
    /**
     * Holds the latest HTML from the rich-text editor. It stays null until a RichEditTextBean
     * arrives and is sent unchanged with the form.
     */
    String content;
    private LayoutInflater inflater;
    /**
     * Purchase notes in display order. Each entry's index is kept equal to its position so that
     * note events can address it.
     */
    private List<BuyNeedBean> needList;

    @Override
    public void initViews(View view) {
        // Paired with the unregister in onDestroy, so all three event handlers stay attached while
        // the screen exists.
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
        toolBar.setTitle("添加优惠套餐");
        inflater = LayoutInflater.from(this);
        nameEdit = (EditText) findViewById(R.id.packge_name_ed);
        priceEdit = (EditText) findViewById(R.id.packge_price_ed);
        originalPriceEdit = (EditText) findViewById(R.id.original_price_ed);
        profileEdit = (EditText) findViewById(R.id.packge_profile_ed);
        decEdit = (EditText) findViewById(R.id.packge_dec_ed);
        richTextView = (TextView) findViewById(R.id.rich_tv);
        packagePicView = (ImageView) findViewById(R.id.packge_pic_iv);
        richEditText = (RichEditText) findViewById(R.id.rich_text);
        needToKnowLayout = (LinearLayout) findViewById(R.id.needtoknow_ll);
        submitButton = (Button) findViewById(R.id.submit_btn);
        nameEdit.addTextChangedListener(textWatcher);
        priceEdit.addTextChangedListener(textWatcher);
        profileEdit.addTextChangedListener(textWatcher);
        decEdit.addTextChangedListener(textWatcher);
        // The original price is one of the required fields, so it shares the same watcher as the
        // others.
        originalPriceEdit.addTextChangedListener(textWatcher);
        // Both price fields also get DecimalInputWatcher, added after the shared watcher so both
        // run on each change.
        priceEdit.addTextChangedListener(new DecimalInputWatcher(priceEdit));
        originalPriceEdit.addTextChangedListener(new DecimalInputWatcher(originalPriceEdit));
        // The rich editor cannot take keyboard focus here. Its content only changes through
        // RichEditTextBean events.
        richEditText.setFocusable(false);
        // Must exist before any note event or submit check, because updateSubmitState calls
        // needList.size() with no null check.
        needList = new ArrayList<BuyNeedBean>();
        submitButton.setEnabled(false);
        richEditText.setOnTouchListener(new EditTextTouchListener(richEditText));
        decEdit.setOnTouchListener(new EditTextTouchListener(decEdit));
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_add_good_for_other;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Opens the note screen without a bean. Tapping an existing note instead passes that
            // note's BuyNeedBean.
            case R.id.needtoknow_rela:
                intent = new Intent(this, NeedtoknowActivity.class);
                startActivity(intent);

                break;
            case R.id.add_conent_rela:
                intent = new Intent(this, GoodsConentEditActivity.class);
                // Passes the current content under the key "content"; it is null before the first
                // rich-text event.
                intent.putExtra("content", content);
                startActivity(intent);
                break;
            case R.id.submit_btn:
                submitForm();
                break;
            case R.id.packge_pic_rela:

                DisplayMetrics dm = getScreenMetrics();
                LifeUploadBean bean = new LifeUploadBean();
                // Same picker request as the single dish screen: type 3, a 2,097,152 byte limit, a
                // timestamped name and the screen size.
                bean.setType(3);
                bean.setMaxSize(2 * 1024 * 1024);
                bean.setName("sendCritiqueFile" + System.currentTimeMillis());
                bean.setHeight(dm.heightPixels);
                bean.setWidth(dm.widthPixels);

                // Started without a result request, so the picture returns only through the
                // LifeEbUploadIdentityBean handler below.
                intent = UploadIntentHelper.createUploadIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                startActivity(intent);
                break;
        }

    }


    private DisplayMetrics getScreenMetrics() {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Passes the path to ImageCompressor, keeps the event for submitForm, previews it in
     * packagePicView, then re-checks the button. A later event replaces the earlier one.
     */
    public void onEventMainThread(LifeEbUploadIdentityBean event) {
        ImageCompressor.compressImage(event.getPath());
        uploadIdentity = event;
        ImageLoaderHelper.getInstance().showLocalImage(event.getPath(), packagePicView);
        updateSubmitState();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Applies one note change, then redraws every note and re-checks the button, since the note
     * count is part of the submit rule.
     */
    public void onEventMainThread(BuyNeedBean event) {
        if (needList == null)
            needList = new ArrayList<BuyNeedBean>();
        // Type 1 appends and stamps the new note with the next index (a list of size 2 gives index
        // 2). Type 2 copies title and content into the entry at the event's index, and type 3
        // removes that entry. Any other type changes nothing but still triggers a redraw.
        if (event.getType() == 1) {
            event.setIndex(needList.size());
            needList.add(event);
        } else if (event.getType() == 2) {
            needList.get(event.getIndex()).setContent(event.getContent());
            needList.get(event.getIndex()).setTitle(event.getTitle());
        } else if (event.getType() == 3) {
            needList.remove(event.getIndex());
        }
        // The note views are rebuilt from needList on every event, so the layout always matches
        // the list order. Each note is renumbered to its position, as a removal shifts the later ones.
        needToKnowLayout.removeAllViews();
        for (int i = 0; i < needList.size(); i++) {
            final BuyNeedBean buyNeed = needList.get(i);
            buyNeed.setIndex(i);
            // Inflated with a null parent, so the layout parameters on the item's root in XML are
            // not applied against needToKnowLayout.
            View item = inflater.inflate(R.layout.item_know, null);
            TextView title = (TextView) item.findViewById(R.id.title_tv);
            title.setText(buyNeed.getTitle());
            TextView contentTv = (TextView) item.findViewById(R.id.conent_tv);
            contentTv.setText(buyNeed.getContent());
            // Each item captures its own buyNeed and opens the note screen with it. Because the
            // bean carries its current index, a type 2 or 3 event posted back with that index
            // reaches this entry.
            item.setOnClickListener(new TaggedClickListener(buyNeed) {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddGoodForOtherActivity.this, NeedtoknowActivity.class);
                    intent.putExtra("BuyNeedBean", buyNeed);
                    startActivity(intent);
                }
            });
            needToKnowLayout.addView(item);
        }
        updateSubmitState();
    }

    /**
     * Requires all five fields non-empty, a picture and at least one note; the rich content is not
     * checked. For example, with everything filled, removing the last note disables the button
     * again.
     */
    private void updateSubmitState() {
        if (nameEdit.getText().toString().length() > 0 && priceEdit.getText().toString().length() > 0
                && profileEdit.getText().toString().length() > 0 && decEdit.getText().toString().length() > 0
                && uploadIdentity != null && needList.size() > 0 && originalPriceEdit.getText().toString().length() > 0)
            submitButton.setEnabled(true);
        else submitButton.setEnabled(false);
    }

    /**
     * Replaces the stored content and renders it in the read-only editor. The label shows one text
     * when content is non-empty and another when it is null or empty. The submit state is left
     * untouched.
     */
    public void onEventMainThread(RichEditTextBean bean) {
        content = bean.getText();
        richEditText.fromHtml(content);
        if (content != null && !content.equals("")) {
            richTextView.setText("修改");
        } else {
            richTextView.setText("添加+");
        }
    }

    private void submitForm() {
        LoadingDialog.show(AddGoodForOtherActivity.this, getString(R.string.life_loading));
        // The whole note list is sent as a single JSON string built by fastjson.
        String needtoknow = JSON.toJSONString(needList);
        File imgFile = new File(uploadIdentity.getPath());
        // Rounding matters because the product is inexact in double arithmetic. For example, 0.29
        // * 100 is 28.999999999999996, which a plain cast would turn into 28; Math.round gives 29.
        int price = (int) Math.round(Double.parseDouble(priceEdit.getText().toString()) * 100);
        int originalPrice = (int) Math.round(Double.parseDouble(originalPriceEdit.getText().toString()) * 100);
        // Arguments go in the order name, price, original price, profile, description, content,
        // notes JSON, then picture file.
        MerchantHttpApi.getInstance().addGoods(AddGoodForOtherActivity.this, nameEdit.getText().toString(),
                "" + price, "" + originalPrice, profileEdit.getText().toString(),
                decEdit.getText().toString(), content, needtoknow,
                imgFile, new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        ToastUtils.show(AddGoodForOtherActivity.this, "提交成功");
                        // Sets the same two list refresh flags as the single dish screen before
                        // closing.
                        ShopManageActivity.needRefresh=true;
                        PackageListActivity.needRefresh=true;
                        AddGoodForOtherActivity.this.finish();
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object data, String msg) {
                        // Shows the msg string and keeps the form open.
                        ToastUtils.show(AddGoodForOtherActivity.this, msg);
                    }


                    @Override
                    public void onFinish() {
                        LoadingDialog.dismiss();
                    }
                });
    }
}
