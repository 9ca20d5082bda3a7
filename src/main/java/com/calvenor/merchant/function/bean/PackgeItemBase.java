/*
 * Holds one dish of a food group for fastjson; title, num, price and content are written out,
 * while type and index are left out.
 */
package com.calvenor.merchant.function.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One dish of a food group in a restaurant package: name, count, price in yuan as typed, and a
 * note on the portion. type (1 add, 2 edit, 3 delete) and index only travel between the screens.
 */
public class PackgeItemBase implements Serializable {

	private String title;
	/**
	 * Count of this dish in the group; 0 until set.
	 */
	private int num;
	/**
	 * BigDecimal keeps the typed decimals exactly, so 12.50 stays 12.50; unlike the GoodsBase
	 * prices, this value is not in cents.
	 */
	private BigDecimal price;
	private String content;
	private int type;
	private int index;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Only writing ignores type; setType still fills it.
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
