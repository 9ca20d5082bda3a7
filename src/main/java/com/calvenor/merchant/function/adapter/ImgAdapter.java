/*
 * Shows a list of images with their names in a RecyclerView; tapping an image opens a full-screen
 * photo viewer over the whole list. Each bind loads one image into its holder and attaches a click
 * handler. That handler puts every image URI, the tapped position and the list itself into the
 * viewer intent.
 */
package com.calvenor.merchant.function.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.function.activity.shopmanagement.LifePhotoViewActivity;
import com.calvenor.merchant.function.bean.ImgListBase;
import com.calvenor.merchant.utils.ImageLoaderHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImgAdapter extends RecyclerView.Adapter {
    private List<ImgListBase.Img> images = new ArrayList<>();
    private Context context;
    int viewMode;

    public ImgAdapter(Context context, List<ImgListBase.Img> images,int mode) {
        this.context = context;
        this.images = images;
        this.viewMode = mode;
    }

    /**
     * Only swaps the reference; the caller has to notify the adapter for the change to show.
     */
    public void setImages(List<ImgListBase.Img> list) {
        this.images = list;
    }

    @SuppressLint({"WrongConstant", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImgViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class ImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;

        ImgViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.pic_iv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }

    public ImgViewHolder createHolder(ViewGroup parent, int viewType) {
        // Replaces the context with the parent's, and the click handlers below start their
        // activities from this one.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_img, parent, false);
        return new ImgViewHolder(view);
    }

    @SuppressLint({"WrongConstant", "ResourceAsColor"})
    public void bindHolder(ImgViewHolder viewHolder, final int position) {
        ImgListBase.Img img = images.get(position);
        ImageLoaderHelper.getInstance().displayImage(img.getImgUri(), viewHolder.imageView);
        viewHolder.nameView.setText(img.getName());
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> shopImgs = new ArrayList<>();
                //取列表中所有图片用于预览
                for (int i = 0; images.size() > i; i++) {
                    shopImgs.add(images.get(i).getImgUri());
                }
                Intent intent = new Intent(context, LifePhotoViewActivity.class);
                intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", shopImgs);
                intent.putExtra("ACT_INT_EXTRAS_KEY", position);
                intent.putExtra("mType",10);
                // The cast to Serializable succeeds only if the list object is serializable, such
                // as an ArrayList; otherwise it throws ClassCastException when the image is
                // tapped.
                intent.putExtra("list",(Serializable)images);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }


}
