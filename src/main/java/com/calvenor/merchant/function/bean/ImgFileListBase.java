/*
 * Maps the upload answer's info array; info stays null when the answer has none, so check it
 * before indexing.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

/**
 * Answer of an image upload: the addresses of the stored files, in the order they were sent.
 */
public class ImgFileListBase implements Serializable {

	private String[] info;

	public String[] getInfo() {
		return info;
	}

	public void setInfo(String[] info) {
		this.info = info;
	}
}
