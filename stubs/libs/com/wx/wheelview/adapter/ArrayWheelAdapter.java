/*
 * Stand-in for WheelView's ArrayWheelAdapter (com.wx.wheelview.adapter), which no registry here
 * serves: one centred line of text per item.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter extends BaseAdapter {

    private final Context context;
    private List<?> data = new ArrayList<Object>();

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<Object>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        text.setText(String.valueOf(data.get(position)));
        return text;
    }
}
