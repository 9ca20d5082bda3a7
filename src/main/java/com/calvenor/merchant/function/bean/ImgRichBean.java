/*
 * Carries a picked picture's path; with no setter, the path stays what the constructor was given.
 */
package com.calvenor.merchant.function.bean;

/**
 * Event: a picture picked for the rich-text editor, by its local path.
 */
public class ImgRichBean {

	private String path;

	public ImgRichBean(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
