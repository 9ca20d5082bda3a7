/*
 * Lists goods rows for a ListView-style widget, reusing row views through a holder stored in each
 * view's tag. bindView inflates item_product only when no recycled view is given. The holder then
 * fills the name, description, prices, a status badge and a click handler from one GoodsBase. The
 * click opens one of three detail screens, chosen from the goods' business type and the detailType
 * given to the constructor, and always passes the goods id under the key id.
 */
package com.calvenor.merchant.function.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import java.util.List;

public class GoodsAdapter2 extends BaseAdapter {
    private Context context;

    private List<GoodsBase> goodsList;

    private LayoutInflater inflater;

    /**
     * Picks the detail screen for business type 1: a value of 1 opens the single-item screen, and
     * any other value opens the restaurant package screen.
     */
    int detailType;


    public GoodsAdapter2(Context context, List<GoodsBase> goodsList, int detailType) {
        this.context = context;
        this.goodsList = goodsList;
        this.inflater = LayoutInflater.from(context);
        this.detailType = detailType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(convertView, position);
    }

    private View bindView(View convertView, int position) {
        GoodsBase item = goodsList.get(position);
        GoodsViewHolder viewHolder = null;
        // A new row is built only when nothing is recycled; otherwise the holder saved in the tag
        // is reused. Every field bound in bindData must therefore be set on each call, or an old
        // row's value shows through.
        if (convertView == null) {
            viewHolder = new GoodsViewHolder();
            // Inflating with a null root means the layout root's own layout params are not applied
            // from a parent.
            View view = inflater.inflate(R.layout.item_product, null);
            viewHolder.bindViews(view);
            view.setTag(viewHolder);
            convertView = view;
        } else {
            viewHolder = (GoodsViewHolder) convertView.getTag();
        }
        viewHolder.bindData(item);
        return convertView;
    }

    private class GoodsViewHolder {
        private ImageView picView;
        private TextView originalPriceView;
        private TextView nameView;
        private TextView descView;
        private TextView priceView;
        private RelativeLayout statusLayout;
        private TextView statusView;
        private LinearLayout itemLayout;

        public void bindViews(View view) {
            picView = (ImageView) view.findViewById(R.id.pic_iv);
            nameView = (TextView) view.findViewById(R.id.name_tv);
            descView = (TextView) view.findViewById(R.id.dec_tv);
            priceView = (TextView) view.findViewById(R.id.price_tv);
            originalPriceView = (TextView) view.findViewById(R.id.original_price_tv);
            // Set once when the row is built, so recycled rows keep the strike-through without
            // setting it again.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_rela);
            statusLayout = (RelativeLayout)view.findViewById(R.id.status_rela);
            statusView = (TextView)view.findViewById(R.id.status_tv);
        }

        @SuppressLint("StringFormatMatches")
        public void bindData(final GoodsBase goods) {
            ImageLoaderHelper.getInstance().displayImage(goods.getGoodsCoverImg(), picView);
            nameView.setText(goods.getGoodsName());
            descView.setText(goods.getShortDescription());
            // Prices are divided by 100.0 and shown unformatted, e.g. 1990 shows as 19.9 and 2000
            // as 20.0.
            priceView.setText(""+goods.getPrice()/100.0);
            // A rack rate of 0 clears the text so a recycled row does not keep an earlier original
            // price. Otherwise the original-price label is shown, e.g. 2500 gives 原价￥25.0.
            if (goods.getRackRate() != 0){
                originalPriceView.setText("原价￥"+goods.getRackRate()/100.0);
            }else {
                originalPriceView.setText("");
            }
            // A new listener replaces the previous one on each bind, so a recycled row always
            // opens the goods it now shows.
            itemLayout.setOnClickListener(new TaggedClickListener(context) {
                @Override
                public void onClick(View v) {
                    if (goods.getBusinessType()==1){
                        if (detailType == 1){
                            Intent intent = new Intent(context, SingleFootDetailActivity.class);
                            intent.putExtra("id", goods.getId());
                            context.startActivity(intent);
                        }else {
                            Intent intent = new Intent(context, RestaurantPackageDetailActivity.class);
                            intent.putExtra("id", goods.getId());
                            context.startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(context, PackageDetailActivity.class);
                        intent.putExtra("id", goods.getId());
                        context.startActivity(intent);
                    }

                }
            });
            // Status 0, 1 and 2 set the not-listed, listed and deleted badge. Any other value
            // leaves the badge text and colours from whatever the row last showed.
            if (goods.getStatus()==0){
                statusView.setText("未上架");
                statusLayout.setBackground(context.getResources().getDrawable(R.drawable.button_circle_shape_2dp_t3));
                statusView.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
            }else if (goods.getStatus()==1){
                statusView.setText("已上架");
                statusLayout.setBackground(context.getResources().getDrawable(R.drawable.button_circle_shape_2dp_b1));
                statusView.setTextColor(context.getResources().getColor(R.color.life_them_t6_col));
            }else if (goods.getStatus()==2){
                statusView.setText("已删除");
                statusLayout.setBackground(context.getResources().getDrawable(R.drawable.button_circle_shape_2dp_t3));
                statusView.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
            }
        }
    }
}
