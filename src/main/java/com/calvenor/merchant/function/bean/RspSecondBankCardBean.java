/*
 * Response wrapper mapping the JSON key list to a List of SecondBankCard; the field stays null
 * when the key is absent.
 */
package com.calvenor.merchant.function.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RspSecondBankCardBean implements Serializable {
	@JSONField(name = "list")
	private List<SecondBankCard> list;

	public List<SecondBankCard> getList() {
		return list;
	}

	public void setList(List<SecondBankCard> list) {
		this.list = list;
	}

	
	
}
