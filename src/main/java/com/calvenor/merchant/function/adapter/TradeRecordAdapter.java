/*
 * Lists payment and withdrawal records, optionally capped to a few rows, reusing row views through
 * a holder kept in each view's tag. getCount decides how many rows show, and bindView creates or
 * reuses the row. The holder's bindData turns one record into an icon, title, counterpart name,
 * signed amount, payment type, coloured status and creation date. Every view is set on each bind,
 * except the status when its code is outside 0 to 11.
 */
package com.calvenor.merchant.function.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.frame.utils.DateUtils;
import com.calvenor.merchant.R;
import com.calvenor.merchant.function.bean.TradeRecodeInfo;
import com.calvenor.merchant.utils.ImageLoaderHelper;
import com.calvenor.merchant.weight.CircleImageView;

import java.util.List;

public class TradeRecordAdapter extends BaseAdapter {
    private Context context;
    private int maxCount;

    private List<TradeRecodeInfo> records;

    private LayoutInflater inflater;

    public TradeRecordAdapter(Context context, List<TradeRecodeInfo> records, int maxCount) {
        this.context = context;
        this.records = records;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (records == null){
            return 0;
        }
        // A maxCount of 0 shows every record. Otherwise fewer than 3 records are all shown, and 3
        // or more show at most maxCount rows, e.g. maxCount 3 with 10 records shows 3 and
        // maxCount 5 with 4 records shows 4.
        if (maxCount == 0){
            return records.size();
        }else {
            if (records.size()<3){
                return records.size();
            }else {
                return Math.min(maxCount, records.size());
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    /**
     * Returns null when the list itself is null; an index past the list's end still throws.
     */
    public TradeRecodeInfo getRecord(int position){
        return records == null ? null : records.get(position);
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
        // Rows are read by position straight from the list, so getCount must never report more
        // rows than there are records, which its cap ensures.
        TradeRecodeInfo record = records.get(position);
        TradeRecordViewHolder viewHolder = null;
        // A row view is inflated only when nothing is recycled; a reused view gets its holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new TradeRecordViewHolder();
            View view = inflater.inflate(R.layout.trad_record_item_ly, null);
            viewHolder.bindViews(view);
            view.setTag(viewHolder);
            convertView = view;
        } else {
            viewHolder = (TradeRecordViewHolder) convertView.getTag();
        }
        viewHolder.bindData(record);
        return convertView;
    }

    private class TradeRecordViewHolder {
        public CircleImageView headView;
        public TextView titleView;
        public TextView storeNameView;
        public TextView statusView;
        public TextView typeView;
        public TextView dateView;
        public TextView priceView;

        public void bindViews(View view) {
            headView = (CircleImageView)view.findViewById(R.id.trad_record_list_item_head);
            titleView = (TextView) view.findViewById(R.id.trad_record_list_item_sf_name);
            storeNameView = (TextView) view.findViewById(R.id.trad_record_list_item_store_name);
            statusView = (TextView) view.findViewById(R.id.trad_record_list_item_statue);
            typeView = (TextView) view.findViewById(R.id.trad_record_list_item_type);
            dateView = (TextView) view.findViewById(R.id.trad_record_list_item_date);
            priceView = (TextView) view.findViewById(R.id.trad_record_list_item_price);
        }

        public void bindData(TradeRecodeInfo item) {
            if (!TextUtils.isEmpty(item.getActionIcon())){
                // The icon URL gets an image-processing query asking for a fixed 100 by 100
                // resize. A missing icon falls back to the default head drawable, which also
                // replaces a recycled row's image.
                ImageLoaderHelper.getInstance().displayImage(item.getActionIcon()+"?x-oss-process=image/resize,m_fixed,h_100,w_100", headView);
            }else {
                headView.setImageResource(R.mipmap.life_default_head_01);
            }
            if (!TextUtils.isEmpty(item.getActionTitle())){
                titleView.setText(item.getActionTitle());
            }else {
                // Set to empty rather than skipped, so a recycled row does not keep an earlier
                // title.
                titleView.setText("");
            }
            String userName = null;
            // The nickname is used first. Without one, the name is the label string plus the last
            // four characters of the telephone, e.g. a number ending 5678 gives the label followed
            // by "5678"; a shorter number is used whole.
            if (!TextUtils.isEmpty(item.getUserNickName())){
                userName = item.getUserNickName();
            }else {
                if (item.getUserTelephone() != null){
                    int length = item.getUserTelephone().length();
                    userName = context.getString(R.string.life_tel_name_txt)+ item.getUserTelephone().substring(Math.max(0, length-4),length);
                }
            }
            // Action types 1 and 6 show the withdrawal method; any other type shows the name and
            // the full telephone joined by a slash.
            if (item.getActionType()==1||item.getActionType()==6){
                storeNameView.setText(item.getWithdrawMethod());
            }else {
                storeNameView.setText(userName+"/"+item.getUserTelephone());
            }
            // The increment is multiplied by 0.01, so -1500 becomes -15.0 and 2550 becomes 25.5
            // before the resource string formats it.
            double amount = item.getValueIncrement()*0.01;

            // A negative amount gets its minus sign from the formatted number; zero and positive
            // amounts are prefixed with a plus.
            if (amount < 0){
                priceView.setText(context.getString(R.string.life_burse_balance_sl,amount));
            }else {
                priceView.setText("+"+ context.getString(R.string.life_burse_balance_sl,amount));
            }
            typeView.setText("类型："+item.getPaymentMethod());
            // Codes 0 to 11 each set a label and a colour; any other code leaves the status view
            // as the recycled row had it.
            switch (item.getBillStatus()){
                case 0:
                    statusView.setText("未知错误");
                    statusView.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
                    break;
                case 1:
                    statusView.setText("待到店验证");
                    statusView.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
                    break;
                case 2:
                    statusView.setText("待结算");
                    statusView.setTextColor(context.getResources().getColor(R.color.life_them_t6_col));
                    break;
                case 3:
                    statusView.setText("已结算");
                    statusView.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                    break;
                case 4:
                    statusView.setText("已退款");
                    statusView.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                    break;
                case 5:
                    statusView.setText("退款中");
                    statusView.setTextColor(context.getResources().getColor(R.color.life_them_t6_col));
                    break;
                case 6:
                    statusView.setText("退款成功");
                    statusView.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                    break;
                case 7:
                    statusView.setText("退款失败");
                    statusView.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
                    break;
                case 8:
                    statusView.setText("提现中");
                    statusView.setTextColor(context.getResources().getColor(R.color.life_them_t6_col));
                    break;
                case 9:
                    statusView.setText("提现成功");
                    statusView.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                    break;
                case 10:
                    statusView.setText("提现失败");
                    statusView.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
                    break;
                case 11:
                    statusView.setText("已退还");
                    statusView.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
                    break;
            }

            long createTime = item.getCreatedAt();
            // A creation time of 0 shows an empty date. Any other value is formatted by DateUtils
            // as year-month-day hours:minutes.
            if (createTime != 0){
                dateView.setText(DateUtils.formatTime(createTime,"yyyy-MM-dd HH:mm"));
            }else {
                dateView.setText("");
            }

        }
    }
}
