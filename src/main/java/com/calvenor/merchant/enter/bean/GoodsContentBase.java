/*
 * Holds a goods item's rich-text detail as a single string, with no parsing or checks on its
 * content.
 */
package com.calvenor.merchant.enter.bean;

import java.io.Serializable;

/**
 * The rich-text (HTML) detail of a goods item.
 */
public class GoodsContentBase implements Serializable {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
