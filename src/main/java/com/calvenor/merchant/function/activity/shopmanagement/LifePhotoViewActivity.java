/*
 * Shows a swipeable full-screen gallery of the photo URLs passed in the intent, opening at the
 * given index and keeping a "n/total" counter in step with the visible page. A long tap reveals a
 * save panel; saving loads the current page's bitmap and writes it to storage under a timestamped
 * name. When the intent's mType extra is 10, a more button opens a bottom dialog that either
 * deletes the current photo on the server or opens AddImgActivity to edit it. Both actions index
 * photoList with the same currentIndex used for photoUrls. A successful delete, or the static
 * shouldCloseOnResume flag, sets PhotoGraphsActivity.needReload and finishes this screen.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.DateUtils;
import com.dk.frame.utils.FileUtils;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.activity.PhotoGraphsActivity;
import com.calvenor.merchant.function.adapter.LifeViewPhotoAdapter;
import com.calvenor.merchant.function.bean.ImgListBase;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.utils.ImageLoaderHelper;
import com.calvenor.merchant.weight.PhotoViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LifePhotoViewActivity extends BaseActivity implements LifeViewPhotoAdapter.TapListener {
    /**
     * Static, so any code can set it while this screen is in the background. The next onResume
     * reads it, clears it and finishes the activity.
     */
    public static boolean shouldCloseOnResume = false;

    /**
     * Relative folder passed to FileUtils.saveBitmap for every saved image.
     */
    private String savePath;
    private ArrayList<String> photoUrls;
    /**
     * Position of the visible page. It starts from the intent and is updated in onPageSelected,
     * and the save, delete and edit actions all read it at click time.
     */
    private int currentIndex;
    private Context context;
    private PhotoViewPager viewPager;
    private TextView indexView;
    private RelativeLayout saveLayout;
    private ImageView moreButton;
    /**
     * Read from the "mType" extra, defaulting to 0; only the value 10 shows the more button.
     */
    int photoType;
    String currentPhotoUrl;
    Dialog moreDialog;
    /**
     * Read from the "list" extra; entries are matched to photoUrls by position.
     */
    List<ImgListBase.Img> photoList;

    @Override
    public int getContentLayout() {
        return R.layout.life_photo_view_activity_ly;
    }

    @Override
    public boolean isToolBarEnabled() {
        return false;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    @Override
    public boolean isStatusBarLight() {
        return false;
    }

    @Override
    public void initViews(View view) {
        context = this;
        Log.i("LifePhotoViewActivity", "initViews");
        savePath = "LifePartner/";
        // Both extras fall back to defaults only for the index (0); the URL list is used as
        // delivered.
        photoUrls = getIntent().getStringArrayListExtra("ACT_BEAN_EXTRAS_KEY");
        currentIndex = getIntent().getIntExtra("ACT_INT_EXTRAS_KEY", 0);
        // Passing this as the TapListener routes long taps from each page to onLongTap.
        LifeViewPhotoAdapter adapter = new LifeViewPhotoAdapter(context, this, photoUrls);

        viewPager = view.findViewById(R.id.life_photo_view_viewpager);
        moreButton = view.findViewById(R.id.more_iv);
        viewPager.setAdapter(adapter);
        // The listener is added after this call, so the initial page is not announced through
        // onPageSelected; the counter is set by hand further down instead.
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Position is zero-based, so the third of five pages shows "3/5".
                indexView.setText(String.valueOf(position + 1) + "/" + photoUrls.size());
                currentPhotoUrl = photoUrls.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Looked up after the page listener is registered, which is fine because the listener
        // reads indexView only on later page changes.
        indexView = view.findViewById(R.id.life_photo_view_index);
        indexView.setText(String.valueOf(currentIndex + 1) + "/" + photoUrls.size());
        saveLayout = view.findViewById(R.id.life_photo_view_save_ly);
        Button saveButton = view.findViewById(R.id.life_photo_view_save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is taken when the button is pressed, so the image saved is the page
                // currently shown, not the one long-tapped.
                String url = photoUrls.get(currentIndex);
                saveLayout.setVisibility(View.GONE);
                LoadingDialog.show(context, getString(R.string.life_save_ing));
                ImageLoaderHelper.getInstance().loadBitmap(url, new ImageLoaderHelper.Callback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // The name has one-second resolution, so two saves within the same second
                        // produce the same file name.
                        String fileName = DateUtils.formatTime(DateUtils.currentTimeMillis(), "yyyyMMddHHmmss") + ".jpg";
                        // Both outcomes dismiss the loading dialog before showing the result
                        // toast.
                        if (FileUtils.saveBitmap(context, bitmap, fileName, savePath)) {
                            LoadingDialog.dismiss();
                            ToastUtils.show(context, context.getString(R.string.life_save_suc_tip));
                        } else {
                            LoadingDialog.dismiss();
                            ToastUtils.show(context, context.getString(R.string.life_save_err_tip));
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String message) {
                        LoadingDialog.dismiss();
                        ToastUtils.show(context, context.getString(R.string.life_save_err_tip));
                    }
                });
            }
        });

        Button cancelButton = view.findViewById(R.id.life_photo_view_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveLayout.setVisibility(View.GONE);
            }
        });

        view.findViewById(R.id.life_photo_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        photoType = getIntent().getIntExtra("mType", 0);
        // An unchecked cast of the serialized extra; nothing else reads it until the edit or
        // delete row is tapped.
        photoList = (List<ImgListBase.Img>) getIntent().getSerializableExtra("list");
        if (photoType == 10) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
    }

    /**
     * A long press on a photo offers to save it to the phone.
     */
    @Override
    public void onLongTap(int position) {
        // The tapped position is ignored; the save button later acts on currentIndex.
        saveLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("图片预览");
        MobclickAgent.onResume(this);
        // The flag is cleared before finishing so that a later instance of this screen is not
        // closed by the same request.
        if (shouldCloseOnResume) {
            shouldCloseOnResume = false;
            PhotoGraphsActivity.needReload = true;
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图片预览");
        MobclickAgent.onPause(this);
    }

    public void showMoreDialog() {
        // A new dialog is built on every tap and replaces the field, which the row handlers use to
        // dismiss it.
        moreDialog = new Dialog(this, R.style.BottomDialogStyle);
        View moreView = View.inflate(this, R.layout.pop_goods_delete_more, null);
        RelativeLayout cancelRela = (RelativeLayout) moreView.findViewById(R.id.cancel_rela);
        RelativeLayout deleteRela = (RelativeLayout) moreView.findViewById(R.id.delete_rela);
        RelativeLayout shelveRela = (RelativeLayout) moreView.findViewById(R.id.shelve_rela);
        TextView shelveTxt = (TextView) moreView.findViewById(R.id.shelve_txt);
        // Reuses a shared layout and relabels its third row as the edit action.
        shelveTxt.setText("修改");
        moreDialog.setContentView(moreView);
        moreDialog.setCanceledOnTouchOutside(true);
        Window window = moreDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and content height, anchored to the bottom, so the dialog appears as a bottom
        // sheet.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        cancelRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
            }
        });
        deleteRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击删除
                AlertDialog.Builder builder = new AlertDialog.Builder(LifePhotoViewActivity.this);
                builder.setMessage("确定删除?");
                // Confirming starts the delete request and closes both dialogs at once; progress
                // is then shown by the loading dialog the request opens.
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCurrentPhoto();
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
                Intent intent = new Intent(context, AddImgActivity.class);
                // Hands the Img at the current index to the edit screen under the "Img" key.
                intent.putExtra("Img", photoList.get(currentIndex));
                startActivity(intent);
                moreDialog.dismiss();
            }
        });
        moreDialog.show();
    }

    public void deleteCurrentPhoto() {
        LoadingDialog.show(this, getString(R.string.life_loading));
        // The request sends only the current photo's id; on success the local lists are not
        // changed, because the screen closes.
        MerchantHttpApi.getInstance().deleteStorefrontImg(this, photoList.get(currentIndex).getId(),
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(int code, Object t) {
                        // Flags the photo list screen to reload so the deleted image disappears
                        // there.
                        PhotoGraphsActivity.needReload = true;
                        finish();
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object t, String errorMessage) {
                        ToastUtils.show(LifePhotoViewActivity.this, errorMessage);
                    }

                    @Override
                    public void onFinish() {
                        // Closes the loading dialog opened at the start of the request.
                        LoadingDialog.dismiss();
                    }
                });
    }
}
