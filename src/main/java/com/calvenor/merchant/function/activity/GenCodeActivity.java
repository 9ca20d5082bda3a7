/*
 * Shows a store's payment QR code. initViews reads the code text and the store name from the
 * launching intent, then shows the name and a QR bitmap built from the code. It also adds a save
 * button that starts SaveGenCodeActivity with the same two extras.
 */
package com.calvenor.merchant.function.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.karics.library.zxing.encode.CodeCreator;

import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.google.zxing.WriterException;

public class GenCodeActivity extends BaseActivity {

    private ImageView qrImage;
    private TextView storefrontView;
    private String qrCode;
    private String storeName;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = GenCodeActivity.this;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_gencode_ly;
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "收款码";
    }

    @Override
    public void initViews(View view) {

        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_title_txt_color));//标题颜色
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));//工具栏背景色
        toolBar.hideLine();

        toolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenCodeActivity.this.finish();
            }
        });
        // Both values come from intent extras under these keys; setupQrCode and the save button
        // read them from these fields afterwards.
        qrCode = getIntent().getStringExtra("QRCode");
        storeName = getIntent().getStringExtra("storefront_name");
        Log.i("dev", "qrCode: ------------------------" + qrCode);
        // The save action passes on the same keys, so the save screen gets exactly what this
        // screen was given.
        toolBar.setRightBtn(-1, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,SaveGenCodeActivity.class);
                intent.putExtra("QRCode",qrCode);
                intent.putExtra("storefront_name",storeName);
                context.startActivity(intent);

            }
        });
        toolBar.getRightBtn().setTextColor(getResources().getColor(R.color.life_title_txt_color));
        // The views are looked up on the activity rather than on the passed view, and must be
        // assigned before setupQrCode runs.
        qrImage = (ImageView) findViewById(R.id.mine_gencode_img);
        storefrontView = (TextView) findViewById(R.id.mine_gencode_storefront_name);
        setupQrCode();
    }

    private void setupQrCode(){


		/* 设置店头名称 */
        storefrontView.setText(storeName + "");

		/* 设置二维码 */
        try {
            Log.i("dev", "qrCode: ------------------------" + qrCode);
            // CodeCreator encodes the qrCode string into a QR bitmap. If encoding throws
            // WriterException, the stack trace is printed and the image view gets no drawable.
            Bitmap bitmap = CodeCreator.createQRCode(qrCode);
            qrImage.setImageDrawable(new BitmapDrawable(bitmap));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
