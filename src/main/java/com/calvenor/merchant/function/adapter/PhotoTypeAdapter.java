/*
 * Shows four fixed image categories, each as a titled row holding its own two-column grid of
 * images. Each holder sets up its inner grid and decorations once. Each bind chooses a label and
 * an image list for the row position and gives the inner grid a new ImgAdapter over that list.
 */
package com.calvenor.merchant.function.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dk.frame.utils.DensityUtils;
import com.calvenor.merchant.R;
import com.calvenor.merchant.function.bean.ImgListBase;
import com.calvenor.merchant.weight.DividerItemDecoration;
import com.calvenor.merchant.weight.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PhotoTypeAdapter extends RecyclerView.Adapter {
    private Context context;
    private ImgListBase imgList;

    public PhotoTypeAdapter(Context context, ImgListBase imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @SuppressLint({"WrongConstant", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTypeHolder((PhotoTypeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class PhotoTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView typeNameView;
        RecyclerView recyclerView;

        /**
         * Runs inside createHolder after the context field has been set to the parent's context,
         * so the layout manager and decorations use that context.
         */
        PhotoTypeViewHolder(View itemView) {
            super(itemView);
            typeNameView = (TextView) itemView.findViewById(R.id.type_name_tv);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recy);
            GridLayoutManager gridlayoutManager = new GridLayoutManager(context, 2);
            gridlayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(gridlayoutManager);
            // Adds a divider decoration sized from 28dp and coloured life_them_b1_col, plus a
            // spacing decoration from 8dp. Each addItemDecoration call stacks another decoration,
            // so doing this on bind would add more to every recycled row.
            recyclerView.addItemDecoration(new DividerItemDecoration(context, 0,
                    DensityUtils.dip2px(context, 28.0F), context.getResources().getColor(R.color.life_them_b1_col)));
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(context, 8.0F), 0));
        }
    }

    public PhotoTypeViewHolder createHolder(ViewGroup parent, int viewType) {
        // Must come before the holder is built, because its constructor reads this field.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.photo_graphs_view_all, parent, false);
        return new PhotoTypeViewHolder(view);
    }

    @SuppressLint({"WrongConstant", "ResourceAsColor"})
    public void bindTypeHolder(PhotoTypeViewHolder viewHolder, int position) {
        // Positions 0 to 3 set fixed labels and lists from imgList, which must be non-null. The
        // empty default stays only for a position outside that range, which getItemCount never
        // produces.
        List<ImgListBase.Img> imgs = new ArrayList<>();
        if (position == 0) {
            imgs = imgList.getGoodsImgList();
            viewHolder.typeNameView.setText("全部");
        } else if (position == 1){
            imgs = imgList.getGoodsImgList();
            viewHolder.typeNameView.setText("产品");
        } else if (position == 2) {
            imgs = imgList.getEnvironmentImgList();
            viewHolder.typeNameView.setText("环境");
        } else if (position == 3) {
            imgs = imgList.getOtherImgList();
            viewHolder.typeNameView.setText("其他");
        }
        // A fresh adapter on each bind replaces the inner grid's previous one, so a recycled row
        // never shows another category's images.
        ImgAdapter imgAdapter = new ImgAdapter(context, imgs, 1);
        viewHolder.recyclerView.setAdapter(imgAdapter);
    }

    @Override
    public int getItemCount() {
        // Always four rows, one per category label above.
        return 4;
    }


}
