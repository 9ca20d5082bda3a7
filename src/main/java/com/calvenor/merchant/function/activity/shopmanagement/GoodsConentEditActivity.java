/*
 * Edits a goods detail as rich text. The screen opens with the HTML in the content extra, and the
 * toolbar's Save posts the editor's HTML as a RichEditTextBean and closes. Each format button
 * switches its style to the opposite of whether the text already contains it. Inserting an image
 * opens the shared upload screen with type 11; the picked file comes back as an ImgRichBean event,
 * is uploaded, and the first returned entry is placed into the text at the editor's content width.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.TaggedClickListener;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.bean.ImgFileListBase;
import com.calvenor.merchant.function.bean.ImgRichBean;
import com.calvenor.merchant.function.bean.LifeUploadBean;
import com.calvenor.merchant.function.bean.RichEditTextBean;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.utils.UploadIntentHelper;
import com.scrat.app.richtext.RichEditText;

import java.io.File;

/**
 * 富文本编辑界面
 */
public class GoodsConentEditActivity extends BaseActivity implements View.OnClickListener {
    RichEditText richTextEdit;

    @Override
    public int getContentLayout() {
        return R.layout.activity_goods_conent_edit;
    }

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
                GoodsConentEditActivity.this.finish();
            }
        });
        toolBar.setTitle("编辑图文详情");
        toolBar.getRightBtn().setTextColor(getResources().getColor(R.color.life_title_txt_color));
        // Posts the current HTML before finish so a registered screen can take the edited content.
        toolBar.setRightBtn(-1, "保存", new TaggedClickListener(this) {
            @Override
            public void onClick(View v) {
                EventBusHelper.getInstance().post(new RichEditTextBean(richTextEdit.toHtml()));
                GoodsConentEditActivity.this.finish();
            }
        });

        String content = getIntent().getStringExtra("content");
        richTextEdit = (RichEditText) findViewById(R.id.rich_text);
        // Without a content extra the editor starts empty.
        if (content != null) {
            richTextEdit.fromHtml(content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.packge_pic_rela://图片
                // Builds a type 3 request for the shared upload screen, as the cover picker on the
                // package screen does.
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
        }
    }

    public void onEventMainThread(ImgRichBean imgRichBean) {
        LoadingDialog.show(this, getString(R.string.life_loading));
        // Uploads a single file and inserts the result only when the response holds at least one
        // entry.
        File[] files = new File[1];
        files[0] = new File(imgRichBean.getPath());
        MerchantHttpApi.getInstance().uploadImgFiles(this, files, new HttpCallback<ImgFileListBase>() {
            @Override
            public void onSuccess(int code, ImgFileListBase imgFileListBase) {
                if (imgFileListBase.getInfo().length > 0) {
                    // Width inside the padding, so the image fills the text area without spilling
                    // into the padding.
                    int width = richTextEdit.getMeasuredWidth() - richTextEdit.getPaddingLeft() - richTextEdit.getPaddingRight();
                    Uri uri = Uri.parse(imgFileListBase.getInfo()[0]);
                    richTextEdit.image(uri, width);
                    // Appends an empty string after the image is inserted.
                    richTextEdit.append("");
                }
            }

            @Override
            public void onFailure(int httpStatus, int code, ImgFileListBase ob, String msg) {
                ToastUtils.show(GoodsConentEditActivity.this, msg);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the closed screen no longer receives ImgRichBean events.
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * 获取手机屏幕密度
     *
     * @return DisplayMetrics
     */
    private DisplayMetrics getDisplayMetrics() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(outMetrics);
        return outMetrics;
    }

    public void setBold(View v) {
        // Turns bold off when the text already contains it and on when it does not; the five
        // handlers below follow the same pattern for their styles.
        richTextEdit.bold(!richTextEdit.contains(RichEditText.FORMAT_BOLD));
    }

    public void setItalic(View v) {
        richTextEdit.italic(!richTextEdit.contains(RichEditText.FORMAT_ITALIC));
    }

    public void setUnderline(View v) {
        richTextEdit.underline(!richTextEdit.contains(RichEditText.FORMAT_UNDERLINED));
    }

    public void setStrikethrough(View v) {
        richTextEdit.strikethrough(!richTextEdit.contains(RichEditText.FORMAT_STRIKETHROUGH));
    }

    public void setBullet(View v) {
        richTextEdit.bullet(!richTextEdit.contains(RichEditText.FORMAT_BULLET));
    }

    public void setQuote(View v) {
        richTextEdit.quote(!richTextEdit.contains(RichEditText.FORMAT_QUOTE));
    }

    public void insertImg(View v) {
        DisplayMetrics dm = getDisplayMetrics();
        LifeUploadBean uploadBean = new LifeUploadBean();
        // Type 11 differs from the type 3 used in onClick; the other settings match it.
        uploadBean.setType(11);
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
    }
}
