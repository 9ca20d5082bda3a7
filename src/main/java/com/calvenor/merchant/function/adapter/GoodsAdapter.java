/*
 * Backs a RecyclerView of goods rows. Each row shows the cover image, name, short description,
 * price, a struck-through original price and a status badge. Amounts are divided by 100 for
 * display. Tapping a row opens one of three detail screens, chosen from the item's business type
 * and the adapter-wide type given to the constructor. Each one receives the item id under "id".
 */
package com.calvenor.merchant.function.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.utils.TaggedClickListener;
import com.calvenor.merchant.R;
import com.calvenor.merchant.function.activity.shopmanagement.PackageDetailActivity;
import com.calvenor.merchant.function.activity.shopmanagement.RestaurantPackageDetailActivity;
import com.calvenor.merchant.function.activity.shopmanagement.SingleFootDetailActivity;
import com.calvenor.merchant.function.bean.GoodsBase;
import com.calvenor.merchant.utils.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy, so the
     * caller's later changes show up on the next bind or count.
     */
    private List<GoodsBase> goods = new ArrayList<>();

    @SuppressLint({"WrongConstant", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because newViewHolder is the only place holders are made, and there is a
        // single view type.
        bindGoods((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }


    private Context context;
    /**
     * Adapter-wide switch used only when a tapped item has business type 1: 1 opens
     * SingleFootDetailActivity, and any other value opens RestaurantPackageDetailActivity.
     */
    int type;

    public GoodsAdapter(Context context, List<GoodsBase> data, int type) {
        this.context = context;
        this.goods = data;
        this.type = type;
    }

    public ViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        // Replaces the context from the constructor with the parent view's context; the click
        // handlers and resource lookups in bindGoods use whichever was set last.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_product, viewGroup, false);
        return new ViewHolder(view);
    }


    @SuppressLint({"WrongConstant", "ResourceAsColor"})
    public void bindGoods(ViewHolder holder, final int position) {
        final GoodsBase item = goods.get(position);

        ImageLoaderHelper.getInstance().displayImage(item.getGoodsCoverImg(), holder.picImage);
        holder.nameText.setText(item.getGoodsName());
        holder.descText.setText(item.getShortDescription());
        // Example: a price of 1500 is shown as "15.0" and 1999 as "19.99", with no currency sign
        // or fixed decimals.
        holder.priceText.setText(item.getPrice() / 100.0 + "");
        // A rack rate of 0 means there is no original price to show. Its text is cleared so that a
        // reused row does not keep the previous item's value.
        if (item.getRackRate() != 0) {
            holder.originalPriceText.setText(item.getRackRate() / 100.0 + "");
        } else {
            holder.originalPriceText.setText("");
        }

        holder.itemLayout.setOnClickListener(new TaggedClickListener(context) {
            @Override
            public void onClick(View view) {
                // Business type 1 goes to SingleFootDetailActivity or
                // RestaurantPackageDetailActivity depending on type; every other business type
                // goes to PackageDetailActivity.
                if (item.getBusinessType() == 1) {
                    if (type == 1) {
                        Intent detail = new Intent(context, SingleFootDetailActivity.class);
                        detail.putExtra("id", item.getId());
                        context.startActivity(detail);
                    } else {
                        Intent detail = new Intent(context, RestaurantPackageDetailActivity.class);
                        detail.putExtra("id", item.getId());
                        context.startActivity(detail);
                    }
                } else {
                    Intent detail = new Intent(context, PackageDetailActivity.class);
                    detail.putExtra("id", item.getId());
                    context.startActivity(detail);
                }
            }

        });

        // Status 0 shows "not listed", 1 "listed" and 2 "deleted", each with its own badge
        // background and text colour. Any other value leaves the badge as the view last had it.
        if (item.getStatus() == 0) {
            holder.statusText.setText("未上架");
            holder.statusLayout.setBackground(context.getResources().getDrawable(R.drawable.button_circle_shape_2dp_t3));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
        } else if (item.getStatus() == 1) {
            holder.statusText.setText("已上架");
            holder.statusLayout.setBackground(context.getResources().getDrawable(R.drawable.button_circle_shape_2dp_b1));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.life_them_t6_col));
        } else if (item.getStatus() == 2) {
            holder.statusText.setText("已删除");
            holder.statusLayout.setBackground(context.getResources().getDrawable(R.drawable.button_circle_shape_2dp_t3));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
        }
    }

    @Override
    public int getItemCount() {

        return goods.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binding only sets their content.
     */
    public class ViewHolder
            extends RecyclerView.ViewHolder {
        private ImageView picImage;
        private TextView nameText;
        private TextView descText;
        private TextView priceText;
        private final TextView originalPriceText;
        private LinearLayout itemLayout;
        private RelativeLayout statusLayout;
        private TextView statusText;


        ViewHolder(View itemView) {
            super(itemView);
            picImage = (ImageView) itemView.findViewById(R.id.pic_iv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            descText = (TextView) itemView.findViewById(R.id.dec_tv);
            priceText = (TextView) itemView.findViewById(R.id.price_tv);
            originalPriceText = (TextView) itemView.findViewById(R.id.original_price_tv);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_rela);
            // Set once per holder, so every price bound into this view is drawn with a line
            // through it as the original price.
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            statusLayout = (RelativeLayout) itemView.findViewById(R.id.status_rela);
            statusText = (TextView) itemView.findViewById(R.id.status_tv);
        }
    }
}
