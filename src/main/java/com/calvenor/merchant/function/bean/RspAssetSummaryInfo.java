/*
 * Response wrapper whose JSON key list maps to a single LifeAssetSummaryInfo object, not a
 * collection.
 */
package com.calvenor.merchant.function.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RspAssetSummaryInfo implements Serializable {
	@JSONField(name = "list")
	private LifeAssetSummaryInfo list;

	public LifeAssetSummaryInfo getList() {
	
		return list;
	}

	public void setList(LifeAssetSummaryInfo list) {
	
		this.list = list;
	}


}
