/*
 * Describes one grid cell by the order item it belongs to; a new cell starts empty, with sel false
 * and both localPath and url null.
 */
package com.calvenor.merchant.function.bean;

/**
 * One picture slot of the upload grid. sel is true once the slot holds a picture, either a local
 * file just picked or the url of one already stored.
 */
public class LifeSendCritiqueGvItemBean {

	/**
	 * Set only by the constructor, so a cell stays tied to one order item.
	 */
	private String orderItemId;
	private boolean sel;
	private String localPath;
	private String url;

	public LifeSendCritiqueGvItemBean(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	public String getOrderItemId() {
		return orderItemId;
	}

	public boolean isSel() {
		return sel;
	}

	public void setSel(boolean sel) {
		this.sel = sel;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
