/*
 * Builds the form for adding a single dish: price, name, profile and description fields plus one
 * picture. Every text change and every picture result re-runs updateSubmitState. That method
 * enables the submit button only when all four fields are non-empty and a picture has arrived. The
 * picture comes back as a LifeEbUploadIdentityBean event on the bus, which is registered in
 * initViews and released in onDestroy, after the picker screen is started with a LifeUploadBean.
 * Submitting converts the price to cents, posts everything through MerchantHttpApi.addFoodGoods
 * and closes the screen on success.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.bean.LifeEbUploadIdentityBean;
import com.calvenor.merchant.function.bean.LifeUploadBean;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.utils.ImageCompressor;
import com.calvenor.merchant.utils.ImageLoaderHelper;
import com.calvenor.merchant.utils.UploadIntentHelper;
import com.calvenor.merchant.weight.DecimalInputWatcher;

import java.io.File;

public class AddFootActivity extends BaseActivity implements View.OnClickListener {
    private EditText priceEdit;
    private EditText nameEdit;
    private EditText profileEdit;
    private EditText decEdit;
    private ImageView picView;
    Button submitButton;
    private LifeEbUploadIdentityBean uploadIdentity;
    private RelativeLayout packagePicLayout;

    @Override
    public void initViews(View view) {
        // Registering here and unregistering in onDestroy keeps the picture event handler attached
        // for the whole life of the screen.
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
        toolBar.setTitle("添加单点菜品");
        priceEdit = (EditText) findViewById(R.id.price_ed);
        nameEdit = (EditText) findViewById(R.id.name_ed);
        profileEdit = (EditText) findViewById(R.id.profile_ed);
        decEdit = (EditText) findViewById(R.id.dec_ed);
        submitButton = (Button) findViewById(R.id.submit_btn);

       // One shared watcher on all four fields re-checks the submit state after any edit.
       priceEdit.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);
        profileEdit.addTextChangedListener(textWatcher);
        decEdit.addTextChangedListener(textWatcher);
        packagePicLayout = (RelativeLayout) findViewById(R.id.packge_pic_rela);
        picView = (ImageView) findViewById(R.id.pic_iv);
        // The price field gets a second watcher after the shared one, so both run on each change
        // to that field.
        priceEdit.addTextChangedListener(new DecimalInputWatcher(priceEdit));
        // Starts disabled because no picture has been chosen yet, whatever the fields hold.
        submitButton.setEnabled(false);
    }


    @Override
    public int getContentLayout() {
        return R.layout.activity_add_foot;
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {

            case R.id.submit_btn:
                submitForm();
                break;
            case R.id.packge_pic_rela:

                DisplayMetrics dm = getScreenMetrics();
                LifeUploadBean bean = new LifeUploadBean();
                // Request for the picker: type 3, a limit of 2 * 1024 * 1024 = 2,097,152 bytes, a
                // name made unique per millisecond by the timestamp, and the current screen size
                // in pixels.
                bean.setType(3);
                bean.setMaxSize(2 * 1024 * 1024);
                bean.setName("sendCritiqueFile" + System.currentTimeMillis());
                bean.setHeight(dm.heightPixels);
                bean.setWidth(dm.widthPixels);

                // The bean rides in the intent under ACT_BEAN_EXTRAS_KEY. Because this is
                // startActivity and not a for-result start, the chosen picture is not returned
                // here but arrives later in onEventMainThread.
                intent = UploadIntentHelper.createUploadIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                startActivity(intent);
                break;
        }

    }


    /**
     * Reads the default display's size into a fresh DisplayMetrics. Callers use only heightPixels
     * and widthPixels.
     */
    private DisplayMetrics getScreenMetrics() {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Passes the path to ImageCompressor, previews the picture in picView, and keeps the event as
     * uploadIdentity so submitForm can build the file from it. It then re-checks the button. A
     * later event replaces the earlier one.
     */
    public void onEventMainThread(LifeEbUploadIdentityBean event) {
        ImageCompressor.compressImage(event.getPath());
        ImageLoaderHelper.getInstance().showLocalImage(event.getPath(), picView);
        uploadIdentity = event;
        updateSubmitState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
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

    /**
     * Enabled only if every field has at least one character and uploadIdentity is set. For
     * example, three filled fields plus a picture still leave it disabled.
     */
    private void updateSubmitState() {
        if (priceEdit.getText().toString().length() > 0 && nameEdit.getText().toString().length() > 0
                && profileEdit.getText().toString().length() > 0 && decEdit.getText().toString().length() > 0
                && uploadIdentity != null)
            submitButton.setEnabled(true);
        else submitButton.setEnabled(false);

    }

    /**
     * Reachable only with the button enabled, which guarantees uploadIdentity is non-null before
     * its path is read.
     */
    private void submitForm() {
        LoadingDialog.show(AddFootActivity.this, getString(R.string.life_loading));
        File imgFile = new File(uploadIdentity.getPath());
        // Price is sent in cents, rounded: "12.5" becomes 1250 and "20" becomes 2000.
        int price = (int) Math.round(Double.parseDouble(priceEdit.getText().toString()) * 100);
        // The cents value is sent as a decimal string, so 1250 goes out as "1250". The other three
        // fields are sent exactly as typed.
        MerchantHttpApi.getInstance().addFoodGoods(AddFootActivity.this, nameEdit.getText().toString(),
                "" + price, profileEdit.getText().toString(),
                decEdit.getText().toString(),
                imgFile, new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        ToastUtils.show(AddFootActivity.this, "提交成功");
                        // Flags both list screens to reload on their next onResume.
                        ShopManageActivity.needRefresh=true;
                        PackageListActivity.needRefresh=true;
                        AddFootActivity.this.finish();
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object data, String msg) {
                        // Shows the msg string and leaves the form open with its input intact.
                        ToastUtils.show(AddFootActivity.this, msg);
                    }


                    // Closes the loading dialog opened at the start of submitForm.
                    @Override
                    public void onFinish() {
                        LoadingDialog.dismiss();
                    }
                });
    }
}
