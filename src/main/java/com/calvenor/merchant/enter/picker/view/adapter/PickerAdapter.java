package com.calvenor.merchant.enter.picker.view.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 选择适配器
 */
public interface PickerAdapter {
	/**
	 * 获得列表项View
	 * 
	 * @return 列表项View
	 */
	public View getHeaderView(View convertView, ViewGroup parent);

	/**
	 * 获得分级项View
	 * 
	 * @param position
	 *            选择项索引
	 * @return 分级项View
	 */
	public View getItemView(int position, View convertView, ViewGroup parent);

	/**
	 * 获得长度
	 * 
	 * @return 长度
	 */
	public int getCount();

	/**
	 * 注册观察者
	 */
	public void registerObserver(DataSetObserver observer);

	/**
	 * 反注册观察者
	 */
	public void unregisterObserver(DataSetObserver observer);
}
