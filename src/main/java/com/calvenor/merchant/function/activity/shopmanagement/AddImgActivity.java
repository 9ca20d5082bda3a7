/*
 * Serves both adding a new storefront picture and editing an existing one, depending on whether an
 * ImgListBase.Img arrives in the intent under "Img". In add mode the user picks a category from a
 * three-item dialog, writes a description and supplies a picture, and submit calls
 * addStorefrontImgOptional. In edit mode the category field is filled from the existing image and
 * locked, a new picture is optional, and submit calls updateStorefrontImg with the image id. The
 * picture returns as a LifeEbUploadIdentityBean event on the bus registered in initViews, and a
 * successful submit marks PhotoGraphsActivity for reload.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.activity.PhotoGraphsActivity;
import com.calvenor.merchant.function.bean.ImgListBase;
import com.calvenor.merchant.function.bean.LifeEbUploadIdentityBean;
import com.calvenor.merchant.function.bean.LifeUploadBean;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.utils.ImageCompressor;
import com.calvenor.merchant.utils.ImageLoaderHelper;
import com.calvenor.merchant.utils.UploadIntentHelper;

import java.io.File;

public class AddImgActivity extends BaseActivity implements View.OnClickListener {
    private EditText typeEdit;
    private EditText decEdit;
    private ImageView picView;
    Button submitButton;
    private LifeEbUploadIdentityBean uploadIdentity;
    /**
     * Category code sent on add: 2, 3 or 4 once chosen in the dialog, and 0 until then.
     */
    int imgCategory;
    /**
     * Non-null means edit mode. It is read once in initViews and then tested by updateSubmitState
     * and submit.
     */
    ImgListBase.Img img;

    @Override
    public void initViews(View view) {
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
        toolBar.setTitle("添加图片");
        picView = (ImageView) findViewById(R.id.pic_iv);
        typeEdit = (EditText) findViewById(R.id.img_type_ed);
        decEdit = (EditText) findViewById(R.id.dec_ed);
        submitButton = (Button) findViewById(R.id.submit_btn);
        typeEdit.addTextChangedListener(textWatcher);
        decEdit.addTextChangedListener(textWatcher);
        // getSerializableExtra returns null when the extra is absent, which selects add mode.
        img = (ImgListBase.Img) getIntent().getSerializableExtra("Img");
        if (img != null) {
            toolBar.setTitle("修改图片");
            // These setText calls fire the shared watcher, but the setEnabled(false) at the end of
            // initViews runs after them. So even in edit mode the button starts disabled until the
            // next text edit or picture event.
            decEdit.setText(img.getName());
            // A disabled view does not deliver clicks, so the category dialog cannot be opened in
            // edit mode.
            typeEdit.setEnabled(false);
            ImageLoaderHelper.getInstance().displayImage(img.getImgUri(), picView);
            // Maps stored codes to the same labels the dialog uses: 2, 3 and 4 as in
            // showTypeDialog. Any other code is shown raw after a "category==" prefix and leaves
            // imgCategory at 0.
            switch (img.getImgCategory()) {
                case 2:
                    imgCategory = 2;
                    typeEdit.setText("产品");
                    break;
                case 3:
                    imgCategory = 3;
                    typeEdit.setText("环境");
                    break;
                case 4:
                    imgCategory = 4;
                    typeEdit.setText("其他");
                    break;
                default:
                    typeEdit.setText("category==" + img.getImgCategory());
                    break;
            }
        }
        submitButton.setEnabled(false);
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
        return R.layout.activity_add_img;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // The category field works as a button that opens the choice dialog.
            case R.id.img_type_ed:
                showTypeDialog();
                break;
            case R.id.submit_btn:
                submit();
                break;
            case R.id.packge_pic_rela:

                DisplayMetrics dm = getScreenMetrics();
                LifeUploadBean bean = new LifeUploadBean();
                // Same picker request as the other add screens: type 3, a 2,097,152 byte limit, a
                // timestamped name and the screen size.
                bean.setType(3);
                bean.setMaxSize(2 * 1024 * 1024);
                bean.setName("sendCritiqueFile" + System.currentTimeMillis());
                bean.setHeight(dm.heightPixels);
                bean.setWidth(dm.widthPixels);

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
     * Passes the path to ImageCompressor, keeps the event for submit, previews it in picView, then
     * re-checks the button. In edit mode this marks a replacement picture.
     */
    public void onEventMainThread(LifeEbUploadIdentityBean event) {
        ImageCompressor.compressImage(event.getPath());
        uploadIdentity = event;
        ImageLoaderHelper.getInstance().showLocalImage(event.getPath(), picView);
        updateSubmitState();

    }

    /**
     * Add mode needs both texts and a picture. Edit mode needs only both texts, since the stored
     * picture can stay.
     */
    private void updateSubmitState() {
        if (img == null) {
            if (typeEdit.getText().toString().length() > 0 &&
                    decEdit.getText().toString().length() > 0 && uploadIdentity != null)
                submitButton.setEnabled(true);
            else submitButton.setEnabled(false);
        } else {
            if (typeEdit.getText().toString().length() > 0 &&
                    decEdit.getText().toString().length() > 0)
                submitButton.setEnabled(true);
            else submitButton.setEnabled(false);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Branches on img the same way initViews did.
     */
    private void submit() {
        if (img == null) {
            File imgFile = new File(uploadIdentity.getPath());
            // Add sends the dialog's category code. uploadIdentity is non-null here because the
            // add-mode button is enabled only after a picture arrives.
            MerchantHttpApi.getInstance().addStorefrontImgOptional(AddImgActivity.this, imgCategory,
                    decEdit.getText().toString(),
                    imgFile, new HttpCallback<Object>() {
                        @Override
                        public void onSuccess(int code, Object data) {
                            ToastUtils.show(AddImgActivity.this, "提交成功");
                            PhotoGraphsActivity.needReload=true;
                            AddImgActivity.this.finish();
                        }

                        @Override
                        public void onFailure(int httpStatus, int code, Object data, String msg) {
                            ToastUtils.show(AddImgActivity.this, msg);
                        }


                        @Override
                        public void onFinish() {
                            LoadingDialog.dismiss();
                        }
                    });
        } else {
            // In edit mode the file stays null when no new picture was picked, and that null is
            // passed along with the id and description.
            File imgFile = null;
            if (uploadIdentity!=null)
             imgFile = new File(uploadIdentity.getPath());

            MerchantHttpApi.getInstance().updateStorefrontImg(AddImgActivity.this, img.getId(),
                    decEdit.getText().toString(),
                    imgFile, new HttpCallback<Object>() {
                        @Override
                        public void onSuccess(int code, Object data) {
                            ToastUtils.show(AddImgActivity.this, "提交成功");
                            PhotoGraphsActivity.needReload=true;
                            // Only the edit path sets this flag on the photo viewer screen,
                            // alongside the list reload flag.
                            LifePhotoViewActivity.shouldCloseOnResume=true;
                            AddImgActivity.this.finish();
                        }

                        @Override
                        public void onFailure(int httpStatus, int code, Object data, String msg) {
                            ToastUtils.show(AddImgActivity.this, msg);
                        }


                        @Override
                        public void onFinish() {
                            LoadingDialog.dismiss();
                        }
                    });
        }
    }

    private void showTypeDialog() {
        // Dialog index 0, 1 and 2 map to category 2, 3 and 4. The setText on the field fires the
        // shared watcher, so the button state updates right after a choice.
        final String[] typeNames = new String[]{"产品", "环境", "其他"};
        //生成dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择图片类型");//dialog的标题
        builder.setItems(typeNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                switch (index) {
                    case 0:
                        imgCategory = 2;
                        typeEdit.setText("产品");
                        break;
                    case 1:
                        imgCategory = 3;
                        typeEdit.setText("环境");
                        break;
                    case 2:
                        imgCategory = 4;
                        typeEdit.setText("其他");
                        break;

                }
            }
        });
        builder.show();
    }

}
