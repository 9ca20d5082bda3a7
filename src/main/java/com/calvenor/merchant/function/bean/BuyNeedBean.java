/*
 * Carries one buy notice through fastjson and between screens; the serialize=false getters let
 * type and index live on the object without reaching the request body.
 */
package com.calvenor.merchant.function.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One buy notice of a goods item (title and text). type (1 add, 2 edit, 3 delete) and index (its
 * position in the form's list) only travel between the screens and are not sent to the server.
 */
public class BuyNeedBean implements Serializable {

	private String title;
	private String content;
	private int type;
	private int index;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Only writing is affected: fastjson leaves type out of the JSON it writes, while setType can
	 * still fill it.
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
