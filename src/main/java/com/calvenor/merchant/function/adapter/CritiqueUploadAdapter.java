/*
 * Shows a grid of photo slots for a review, each either empty or holding a chosen image. Binding
 * uses the item's selected flag to decide which of two layouts is visible. Tapping an empty slot
 * starts an upload screen, the delete button posts an event carrying the slot index and local
 * path, and tapping the item opens a photo viewer over every slot that has an image. The adapter
 * never modifies the item list itself, so any change to the slots has to come from whoever owns
 * the list, followed by a rebind.
 */
package com.calvenor.merchant.function.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dk.frame.even.EventBusHelper;
import com.calvenor.merchant.R;
import com.calvenor.merchant.function.activity.shopmanagement.LifePhotoViewActivity;
import com.calvenor.merchant.function.bean.LifeEbUploadSendCritiqueDelBean;
import com.calvenor.merchant.function.bean.LifeSendCritiqueGvItemBean;
import com.calvenor.merchant.function.bean.LifeUploadBean;
import com.calvenor.merchant.utils.ImageLoaderHelper;
import com.calvenor.merchant.utils.UploadIntentHelper;
import com.calvenor.merchant.weight.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CritiqueUploadAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<LifeSendCritiqueGvItemBean> items;

    public CritiqueUploadAdapter(Context context, List<LifeSendCritiqueGvItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders and always builds a
        // CritiqueUploadViewHolder.
        bindHolder((CritiqueUploadViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class CritiqueUploadViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout noSelLayout;
        public RelativeLayout selLayout;
        public RoundImageView selIcon;
        public Button deleteButton;
        public RelativeLayout itemLayout;
        public RelativeLayout selContainer;

        public CritiqueUploadViewHolder(View view) {
            super(view);

            noSelLayout = (RelativeLayout) view.findViewById(R.id.life_sendcritique_gv_no_sel_ly);
            selLayout = (RelativeLayout) view.findViewById(R.id.life_sendcritique_gv_sel_ly);
            selIcon = (RoundImageView) view.findViewById(R.id.life_sendcritique_gv_sel_icon);
            deleteButton = (Button) view.findViewById(R.id.life_sendcritique_gv_del_btn);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rela);
            selContainer = (RelativeLayout) view.findViewById(R.id.life_sendcritique_gv_sel_ly);
            // Each cell is made square at the screen width divided by 2.5, truncated; a
            // 1080-pixel-wide screen gives 432 by 432. The cast requires the rela view to sit
            // inside a RelativeLayout parent.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
            layoutParams.height = (int) (getScreenMetrics().widthPixels / 2.5);
            layoutParams.width = (int) (getScreenMetrics().widthPixels / 2.5);
            itemLayout.setLayoutParams(layoutParams);
        }
    }

    public CritiqueUploadViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.life_sendcritique_gv_item_ly, parent, false);
        return new CritiqueUploadViewHolder(view);
    }

    public void bindHolder(CritiqueUploadViewHolder viewHolder, final int position) {
        // The listeners below capture this item and the bind-time position, so after slots are
        // added or removed the adapter must be rebound for clicks to carry the right index.
        final LifeSendCritiqueGvItemBean item = items.get(position);

        viewHolder.noSelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisplayMetrics metric = getScreenMetrics();
                // The upload request sets maxSize to 2*1024*1024 = 2,097,152 bytes and the size to
                // the full screen, and param carries the slot index back. The name joins order
                // item id and index, e.g. id 77 at position 3 gives
                // sendCritiqueFile_OrderId_77_picId_3.
                LifeUploadBean upload = new LifeUploadBean();
                upload.setType(2);
                upload.setMaxSize(2*1024*1024L);
                upload.setName("sendCritiqueFile_OrderId_"+item.getOrderItemId()+"_picId_"+position);
                upload.setHeight(metric.heightPixels);
                upload.setWidth(metric.widthPixels);
                upload.setParam(position);

                Intent intent = UploadIntentHelper.createUploadIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", upload);
                context.startActivity(intent);
            }
        });

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only posts the event; the adapter itself does not take the item out of the list.
                EventBusHelper.getInstance().post(new LifeEbUploadSendCritiqueDelBean(position, item.getLocalPath()));
            }
        });

        // A selected slot shows its local file first and falls back to the URL; with neither, the
        // image view keeps whatever it showed before.
        if(item.isSel()) {
            if(!TextUtils.isEmpty(item.getLocalPath())) {
                ImageLoaderHelper.getInstance().showLocalImage(item.getLocalPath(), viewHolder.selIcon);
            } else if(!TextUtils.isEmpty(item.getUrl())) {
                ImageLoaderHelper.getInstance().displayImage(item.getUrl(), viewHolder.selIcon);
            }
            viewHolder.noSelLayout.setVisibility(View.GONE);
            viewHolder.selLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.noSelLayout.setVisibility(View.VISIBLE);
            viewHolder.selLayout.setVisibility(View.GONE);
        }

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects only slots with a non-null URL or local path. The URL takes priority
                // here, the reverse of the bind order above. The viewer starts at this adapter
                // position.
                ArrayList<String> images = new ArrayList<>();
                //取所有已有的图片用于预览
                for (int i = 0; i < items.size(); i ++){
                    LifeSendCritiqueGvItemBean slot = items.get(i);
                    if (slot.getUrl() != null || slot.getLocalPath() != null){
                        if (slot.getUrl() != null){
                            images.add(slot.getUrl());
                        }else {
                            images.add(slot.getLocalPath());
                        }
                    }
                }
                Intent intent = new Intent(context, LifePhotoViewActivity.class);
                intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", images);
                intent.putExtra("ACT_INT_EXTRAS_KEY", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private DisplayMetrics getScreenMetrics() {
        // Reads fresh display metrics from the window manager's default display on every call.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
}
