/*
 * Pairs a local file path with an int index, both set by the only constructor and replaceable
 * through setters. Neither value is validated, so null paths and negative indexes are kept as
 * given.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

public class LifeEbUploadSendCritiqueAddBean implements Serializable {
	private String localPath;
	private int index;
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public LifeEbUploadSendCritiqueAddBean(String localPath, int index) {
		this.localPath = localPath;
		this.index = index;
	}
	public String getLocalPath() {
		return localPath;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	
}
