/*
 * Wraps the version record that the list key may carry and reports whether one arrived.
 */
package com.calvenor.merchant.function.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RspVersionCheckBean implements Serializable{

	/**
	 * True exactly when bean is non-null; no version number is compared, so any record present
	 * counts as an upgrade.
	 */
	public boolean needUpgrade(){
		if(bean == null){
			return false;
		}else {
			return true;
		}
	}
		
	@JSONField(name = "list")
	private LifeVersionInfoBean bean;

	public LifeVersionInfoBean getBean() {
	
		return bean;
	}

	public void setBean(LifeVersionInfoBean bean) {
	
		this.bean = bean;
	}
	
}
