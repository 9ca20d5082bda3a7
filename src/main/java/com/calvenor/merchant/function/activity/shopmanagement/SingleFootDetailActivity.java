/*
 * Edits one single-order dish, chosen by the int extra "id". loadGoods fills the price, name,
 * short and detailed description and the cover; the price is stored in hundredths and shown as a
 * decimal. Submit stays disabled after the load until a field edit or a picked picture runs the
 * check while all four texts are non-empty. A picked picture is stored as a
 * LifeEbUploadIdentityBean event and sent with the update. The more menu deletes the dish or
 * toggles its listing. A successful save or status change sets the needRefresh flags of
 * ShopManageActivity and PackageListActivity and closes this screen.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.bean.GoodsBase;
import com.calvenor.merchant.function.bean.GoodsReqBase;
import com.calvenor.merchant.function.bean.LifeEbUploadIdentityBean;
import com.calvenor.merchant.function.bean.LifeUploadBean;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.utils.ImageCompressor;
import com.calvenor.merchant.utils.ImageLoaderHelper;
import com.calvenor.merchant.utils.UploadIntentHelper;
import com.calvenor.merchant.weight.DecimalInputWatcher;

import java.io.File;

public class SingleFootDetailActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public int getContentLayout() {
        return R.layout.activity_single_foot;
    }


    private EditText priceEdit;
    private EditText nameEdit;
    private EditText profileEdit;
    private EditText descEdit;
    private ImageView picImage;
    /**
     * Null until loadGoods succeeds; showMoreDialog does nothing while it is null.
     */
    GoodsBase goodsBean;

    Button submitButton;
    /**
     * Read from the "id" extra, 0 when the extra is absent. Both the update and the status change
     * send this id, not one taken from goodsBean.
     */
    private int goodsId;
    /**
     * Set only by onEventMainThread. While it is null, submitForm sends no picture file.
     */
    private LifeEbUploadIdentityBean uploadIdentityBean;

    @Override
    public void initViews(View layoutView) {
        // Paired with the unregister call in onDestroy, so events stop reaching this screen once
        // it is destroyed.
        EventBusHelper.getInstance().register(this);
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
        titleBar.setTitle("修改单点菜品");

        titleBar.setRightBtn(R.mipmap.nav_icon_more_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });

        priceEdit = (EditText) findViewById(R.id.price_ed);
        nameEdit = (EditText) findViewById(R.id.name_ed);
        profileEdit = (EditText) findViewById(R.id.profile_ed);
        descEdit = (EditText) findViewById(R.id.dec_ed);

        submitButton = (Button) findViewById(R.id.submit_btn);

        // All four fields share one watcher that runs updateSubmitState again after every change.
        priceEdit.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);
        profileEdit.addTextChangedListener(textWatcher);
        descEdit.addTextChangedListener(textWatcher);

        picImage = (ImageView) findViewById(R.id.pic_iv);

        // The price field gets a DecimalInputWatcher in addition to the shared watcher.
        priceEdit.addTextChangedListener(new DecimalInputWatcher(priceEdit));
        goodsId = getIntent().getIntExtra("id", 0);

        submitButton.setEnabled(false);

        loadGoods();
    }

    private void updateSubmitState() {
        // Checks only that each of the four texts is non-empty. A picture is not required, and the
        // price is not parsed here.
        if (priceEdit.getText().toString().length() > 0 && nameEdit.getText().toString().length() > 0 && profileEdit.getText().toString().length() > 0 && descEdit.getText().toString().length() > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }

    }

    public void onEventMainThread(LifeEbUploadIdentityBean result) {
        // Compresses the file at the event's path before showing it from that same path, then
        // keeps the event so submitForm can send the file.
        ImageCompressor.compressImage(result.getPath());
        ImageLoaderHelper.getInstance().showLocalImage(result.getPath(), picImage);
        this.uploadIdentityBean = result;

        // A new picture enables submit only if all four texts are still filled.
        updateSubmitState();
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
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                submitForm();
                break;
            case R.id.packge_pic_rela:
                DisplayMetrics dm = getDisplayMetrics();
                LifeUploadBean bean = new LifeUploadBean();
                bean.setType(3);
                // 2 * 1024 * 1024 is 2,097,152. The name carries the current time in milliseconds,
                // so each tap produces a different name.
                bean.setMaxSize(2 * 1024 * 1024);
                bean.setName("sendCritiqueFile" + System.currentTimeMillis());
                bean.setHeight(dm.heightPixels);
                bean.setWidth(dm.widthPixels);
                Intent intent = UploadIntentHelper.createUploadIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                // Started without a request code; uploadIdentityBean is set only by the event
                // handler, never by an activity result.
                startActivity(intent);
                break;

        }
    }

    private DisplayMetrics getDisplayMetrics() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public void loadGoods() {
        LoadingDialog.show(SingleFootDetailActivity.this, getString(R.string.life_loading));
        MerchantHttpApi.getInstance().getGoodsById(SingleFootDetailActivity.this, goodsId, new HttpCallback<GoodsReqBase>() {
            @Override
            public void onSuccess(int code, GoodsReqBase res) {
                goodsBean = res.getInfo();
                // The price is stored in hundredths. Dividing by 100.0 keeps the fraction, so 1250
                // shows as "12.5" and 1999 as "19.99".
                priceEdit.setText(goodsBean.getPrice() / 100.0 + "");
                nameEdit.setText(goodsBean.getGoodsName());
                profileEdit.setText(goodsBean.getShortDescription());
                descEdit.setText(goodsBean.getDetailDescription());
                ImageLoaderHelper.getInstance().displayImage(goodsBean.getGoodsCoverImg(), picImage);

                // Each setText above fires the shared watcher, which would enable submit once all
                // the fields are filled. This line disables it again, so an unchanged form cannot
                // be sent until an edit or a new picture runs the check.
                submitButton.setEnabled(false);


            }

            @Override
            public void onFailure(int httpStatus, int code, GoodsReqBase errRes, String errMsg) {
                if (code == HttpErrorHandler.successCode) {
                    ToastUtils.show(SingleFootDetailActivity.this, errMsg);
                } else {
                    ToastUtils.show(SingleFootDetailActivity.this, errMsg);

                }
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    public void submitForm() {
        LoadingDialog.show(SingleFootDetailActivity.this, getString(R.string.life_loading));

        // Stays null unless a picture was picked, so an update without one carries no file.
        File picFile = null;
        if (uploadIdentityBean != null) {
            picFile = new File(uploadIdentityBean.getPath());
        }
        // Converts the shown price back to hundredths, rounded: "12.5" becomes 1250.
        int price = (int) Math.round(Double.parseDouble(priceEdit.getText().toString()) * 100);
        // Sent as an integer string. For example, "19.99" times 100 is 1998.9999999999998, which
        // rounds to 1999 and is sent as "1999".
        MerchantHttpApi.getInstance().updateFoodGoods(SingleFootDetailActivity.this,
                goodsId,
                nameEdit.getText().toString(),
                price + "",
                profileEdit.getText().toString(),
                descEdit.getText().toString(),
                picFile,
                new HttpCallback<Object>() {

                    @Override
                    public void onSuccess(int code, Object res) {
                        ToastUtils.show(SingleFootDetailActivity.this, "提交成功");
                        // ShopManageActivity checks its flag in onResume and reloads;
                        // PackageListActivity's flag is set the same way.
                        ShopManageActivity.needRefresh = true;
                        PackageListActivity.needRefresh = true;
                        finish();
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object errRes, String errMsg) {
                        if (code == HttpErrorHandler.successCode) {
                            ToastUtils.show(SingleFootDetailActivity.this, errMsg);
                        } else {
                            ToastUtils.show(SingleFootDetailActivity.this, errMsg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        LoadingDialog.dismiss();
                    }
                });

    }

    Dialog moreDialog;

    public void showMoreDialog() {
        if (goodsBean != null) {
            // A new dialog is built on every tap and kept in a field so the nested listeners can
            // dismiss it.
            moreDialog = new Dialog(SingleFootDetailActivity.this, R.style.BottomDialogStyle);
            View sheetView = View.inflate(SingleFootDetailActivity.this, R.layout.pop_goods_delete_more, null);
            RelativeLayout cancelRela = (RelativeLayout) sheetView.findViewById(R.id.cancel_rela);
            RelativeLayout deleteRela = (RelativeLayout) sheetView.findViewById(R.id.delete_rela);
            RelativeLayout shelveRela = (RelativeLayout) sheetView.findViewById(R.id.shelve_rela);
            TextView shelveTxt = (TextView) sheetView.findViewById(R.id.shelve_txt);
            TextView deleteTxt = (TextView) sheetView.findViewById(R.id.mine_uphead_to_camera_txt);
            deleteTxt.setText("删除菜品");
            // Status 0 offers listing and status 1 offers unlisting; for any other status the
            // label keeps its layout text.
            if (goodsBean.getStatus() == 0) {
                shelveTxt.setText("上架菜品");
            }
            if (goodsBean.getStatus() == 1) {
                shelveTxt.setText("下架菜品");
            }


            moreDialog.setContentView(sheetView);
            moreDialog.setCanceledOnTouchOutside(true);
            Window window = moreDialog.getWindow();
            // Full width, height fitted to content, pinned to the bottom of the screen.
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);


            cancelRela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreDialog.dismiss();
                }
            });

            deleteRela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SingleFootDetailActivity.this);
                    builder.setMessage("确定删除?");

                    // The confirm text is on the negative button and the cancel text on the
                    // positive one. Confirming sends status 2, the value used for delete.
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            changeGoodsStatus(2);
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

            shelveRela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SingleFootDetailActivity.this);
                    // Both the message and the action come from goodsBean's status: 0 sends 1 and
                    // 1 sends 0. Any other status sends nothing, but confirming still closes both
                    // dialogs.
                    if (goodsBean.getStatus() == 0) {
                        builder.setMessage("确定上架?");
                    } else if (goodsBean.getStatus() == 1) {
                        builder.setMessage("确定下架?");
                    }

                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            if (goodsBean.getStatus() == 0) {
                                changeGoodsStatus(1);
                            } else if (goodsBean.getStatus() == 1) {
                                changeGoodsStatus(0);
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
    }

    /**
     * status is the target status sent to the server. On success both list screens are flagged for
     * reload and this screen closes without a toast.
     */
    private void changeGoodsStatus(int status) {

        LoadingDialog.show(SingleFootDetailActivity.this, getString(R.string.life_loading));
        // On success the screen closes, so goodsBean is never updated with the new status.
        MerchantHttpApi.getInstance().updateGoodsStatus(SingleFootDetailActivity.this, goodsId, status, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object res) {
                ShopManageActivity.needRefresh = true;
                PackageListActivity.needRefresh = true;
                finish();
            }

            @Override
            public void onFailure(int httpStatus, int code, Object errRes, String errMsg) {
                // On failure the screen stays open and shows a toast; the loading dialog closes in
                // onFinish.
                if (code == HttpErrorHandler.successCode) {
                    ToastUtils.show(SingleFootDetailActivity.this, errMsg);
                } else {
                    ToastUtils.show(SingleFootDetailActivity.this, errMsg);
                }

            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();

            }
        });
    }
}
