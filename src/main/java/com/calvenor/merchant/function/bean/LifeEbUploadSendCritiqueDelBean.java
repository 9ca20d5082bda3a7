/*
 * Carries which grid slot to clear and the local file that was in it; both are set once in the
 * constructor and have no setters.
 */
package com.calvenor.merchant.function.bean;

/**
 * Event: the picture in slot index, with its local file, is to be removed.
 */
public class LifeEbUploadSendCritiqueDelBean {

	private int index;
	private String localPath;

	public LifeEbUploadSendCritiqueDelBean(int index, String localPath) {
		this.index = index;
		this.localPath = localPath;
	}

	public int getIndex() {
		return index;
	}

	public String getLocalPath() {
		return localPath;
	}
}
