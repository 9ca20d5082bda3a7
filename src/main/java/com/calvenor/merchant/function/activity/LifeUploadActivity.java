/*
 * Lets the user choose a photo from the gallery or the camera and hands the resulting file path to
 * other screens over EventBus. The type in the LifeUploadBean from the intent decides whether an
 * image is cropped and compressed first or sent as is, and which event class carries it. The
 * bean's width, height, size limit and name configure the PhotoHelper, and a "type" extra of 1
 * selects a fixed crop. Results come back through onActivityResult under three request codes.
 * Camera and gallery results either start a crop, which returns under requestCodeCrop, or post the
 * path directly, after which the screen closes.
 */
package com.calvenor.merchant.function.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.PhotoHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.utils.UriUtils;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.function.bean.ImgRichBean;
import com.calvenor.merchant.function.bean.LifeEbUploadIdentityBean;
import com.calvenor.merchant.function.bean.LifeEbUploadSendCritiqueAddBean;
import com.calvenor.merchant.function.bean.LifeUploadBean;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 上传头像
 */
public class LifeUploadActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private RelativeLayout picLayout;
    private PhotoHelper photoHelper;
    private LifeUploadBean uploadBean;
    /**
     * Read from the "type" extra with a default of -1. Only the value 1 changes behaviour, by
     * selecting the fixed crop variants.
     */
    private int uploadType;
    /**
     * These are final fields initialised with literals, which makes them constant variables, so
     * they can serve as case labels in onActivityResult.
     */
    public final int requestCodeCamera = 1;
    public final int requestCodePic = 2;
    public final int requestCodeCrop = 3;

    @Override
    public void initViews(View conentView) {
        context = this;
        uploadBean = (LifeUploadBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        uploadType = getIntent().getIntExtra("type",-1);
        // The PhotoHelper keeps the bean's width, height, size limit and name for picking,
        // cropping and compressing.
        photoHelper = new PhotoHelper(context, uploadBean.getWidth(), uploadBean.getHeight(), uploadBean.getMaxSize(), uploadBean.getName());

        picLayout = (RelativeLayout) conentView.findViewById(R.id.mine_uphead_to_pic_ly);
        picLayout.setOnClickListener(this);
        conentView.findViewById(R.id.mine_uphead_to_camera_ly).setOnClickListener(this);
        conentView.findViewById(R.id.mine_uphead_to_cancel_ly).setOnClickListener(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.life_activity_upload_ly;
    }

    @Override
    public boolean isToolBarEnabled() {
        return false;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("上传头像");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("上传头像");
        MobclickAgent.onPause(this);
    }

    @Override
    // 统一设置透明背景
    protected int getBackgroundColor() {
        return getResources().getColor(R.color.life_transparence_act_bg_col);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mine_uphead_to_cancel_ly) {
            finish();
        } else if (id == R.id.mine_uphead_to_pic_ly) {
            // Each choice passes its own request code, so onActivityResult can tell which result
            // is returning.
            photoHelper.pickImage(this, requestCodePic);
        } else if (id == R.id.mine_uphead_to_camera_ly) {
            photoHelper.takePhoto(this, requestCodeCamera);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera branch returns when the camera was cancelled, and the picker and crop
        // branches return when data is null.
        switch (requestCode) {
            case requestCodeCamera:
                // A cancelled capture leaves the screen open on the chooser.
                if (resultCode != RESULT_OK)
                    return;
                // 从相机获取的图片
                switch (uploadBean.getType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 11:
                        // Types 1, 2, 3 and 11 are cropped, and uploadType 1 picks the fixed crop.
                        if(uploadType == 1){
                            photoHelper.cropCapturedPhotoFixed(this, requestCodeCamera, requestCodeCrop);
                        }else {
                            photoHelper.cropCapturedPhoto(this, requestCodeCamera, requestCodeCrop);
                        }
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                        // Types 4 to 10 and 12 skip cropping and read the captured file by name.
                        // For example, the name "front" gives temp/front.jpg under external
                        // storage.
                        final File outputFile =
                                new File(Environment.getExternalStorageDirectory(), "/temp/" + uploadBean.getName() + ".jpg");
                        // If the file is missing nothing is posted, but the screen still closes.
                        if(outputFile.exists()){
                            EventBusHelper.getInstance().post(
                                    new LifeEbUploadIdentityBean(outputFile.getPath()));
                        }
                        finish();
                        break;
                    default:
                        break;
                }

                break;
            case requestCodePic:
                // 从相册中获取的图片
                if(data == null)
                    return;
                // Uses the same grouping as the camera branch: types 1, 2, 3 and 11 are cropped,
                // and the others send the picked image's path as resolved by UriUtils.
                switch (uploadBean.getType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 11:
                        if(uploadType == 1) {
                            photoHelper.cropPickedImageFixed(this, requestCodePic, data, requestCodeCrop);
                        }else {
                            photoHelper.cropPickedImage(this, requestCodePic, data, requestCodeCrop);
                        }
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                        EventBusHelper.getInstance().post(new LifeEbUploadIdentityBean(
                                UriUtils.getPathFromUri(context, data.getData())));
                        // Closes after posting, whereas an unknown type leaves the screen open.
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            case requestCodeCrop:
                if(data == null)
                    return;
                // Compresses the cropped image; on success the path is read from
                // photoHelper.cropOutputUri.
                photoHelper.compressPhoto(new PhotoHelper.CompressCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        String compressFilePath = photoHelper.cropOutputUri.getPath();
                        // An empty path keeps the screen open. The toast is sent through
                        // picLayout.post so it runs on the UI thread, and it is skipped while the
                        // activity is finishing.
                        if(TextUtils.isEmpty(compressFilePath)){
                            if(!isFinishing()) {
                                picLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(
                                                context,
                                                context
                                                        .getString(R.string.life_uphead_sel_pic_err));
                                    }
                                });
                            }
                            return;
                        }
                        // The type picks the event: 2 carries the bean's param to the critique
                        // screen, 3, 4 to 10 and 12 send an identity event, 11 sends an
                        // ImgRichBean, and 1 only shows a toast.
                        switch (uploadBean.getType()) {
                            case 1:
                                ToastUtils.show(context, "111");
                                break;
                            case 2:
                                EventBusHelper.getInstance().post( // 点评界面
                                        new LifeEbUploadSendCritiqueAddBean(compressFilePath,
                                                uploadBean.getParam()));
                                break;
                            case 3:
                                EventBusHelper.getInstance().post(
                                        new LifeEbUploadIdentityBean(compressFilePath));
                                break;
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                                EventBusHelper.getInstance().post(
                                        new LifeEbUploadIdentityBean(compressFilePath));
                                break;
                            case 11:
                                EventBusHelper.getInstance().post(new ImgRichBean(compressFilePath));
                                break;
                            default:
                                break;
                        }
                        // Any non-empty path closes the screen, even for a type not matched above.
                        finish();
                    }

                    @Override
                    public void onFailure(Object data) {
                        // A compression failure shows the error toast on the UI thread and leaves
                        // the chooser open for another try.
                        picLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(
                                        context,
                                        context
                                                .getString(R.string.life_uphead_sel_pic_err));
                            }
                        });
                    }

                    @Override
                    public void onStart() {

                    }
                });
                break;
            default:
                break;
        }
    }
}
