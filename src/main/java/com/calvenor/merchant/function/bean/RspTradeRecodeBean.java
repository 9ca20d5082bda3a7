/*
 * Response wrapper mapping the JSON key list to a List of TradeRecodeInfo; the field stays null
 * when the key is absent.
 */
package com.calvenor.merchant.function.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RspTradeRecodeBean implements Serializable {
	@JSONField(name = "list")
	private List<TradeRecodeInfo> list;

	public List<TradeRecodeInfo> getList() {
	
		return list;
	}

	public void setList(List<TradeRecodeInfo> list) {
	
		this.list = list;
	}

}
