/*
 * Groups the dishes of one food group; fastjson writes the title and dish list and leaves type and
 * index out.
 */
package com.calvenor.merchant.function.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One food group of a restaurant package: a title and its dishes. type (1 add, 2 edit, 3 delete)
 * and index only travel between the screens.
 */
public class GoodsPackageListBase implements Serializable {

	private String title;
	/**
	 * Starts as an empty ArrayList, so a new group can take dishes at once; it can still turn null
	 * if setGoodsRestaurantPackageItemList is given null.
	 */
	private List<PackgeItemBase> goodsRestaurantPackageItemList = new ArrayList<>();
	private int type;
	private int index;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<PackgeItemBase> getGoodsRestaurantPackageItemList() {
		return goodsRestaurantPackageItemList;
	}

	public void setGoodsRestaurantPackageItemList(List<PackgeItemBase> goodsRestaurantPackageItemList) {
		this.goodsRestaurantPackageItemList = goodsRestaurantPackageItemList;
	}

	/**
	 * serialize=false only drops type from written JSON; setType still works.
	 */
	@JSONField(serialize = false)
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@JSONField(serialize = false)
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
