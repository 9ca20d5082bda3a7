package com.calvenor.merchant.magicwifi.module.thirauth.sharein.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 微信分享内容
 */
public class LifeShareBean implements Serializable {
	/** 分享文字 */
	public static final int SHARE_TYPE_TXT = 1;
	/** 分享图片本地 */
	public static final int SHARE_TYPE_IMG = 2;
	/** 文字 + 图片 */
	public static final int SHARE_TYPE_TXT_IMG = 3;
	/** 分享文字 + 链接 */
	public static final int SHARE_TYPE_TXT_URL = 4;
	/** 图片 + 链接 */
	public static final int SHARE_TYPE_IMG_URL = 5;
	/** 文字 + 图片 + 链接 */
	public static final int SHARE_TYPE_TXT_IMG_URL = 6;

	private String title;
	private String description;
	private String linkUrl;
	private String imgLocatPath;
	/** 图片资源id */
	private int imgId;
	/** 压缩后图片宽 */
	private int dstWidth;
	/** 压缩后图片高 */
	private int dstHeight;
	/** 分享内容类型 */
	private int type;
	/** 远程图片地址　*/
	private String imgUrl;
	private Bitmap bitmap;

	/**
	 * 分享文字
	 * 
	 * @param title
	 * @param description
	 */
	public LifeShareBean(String title, String description) {
		this.title = title;
		this.description = description;
		this.type = SHARE_TYPE_TXT;
	}

	/**
	 * 分享本地图片
	 * 
	 * @param imgLocatPath
	 * @param dstWidth
	 * @param dstHeight
	 */
	public LifeShareBean(String imgLocatPath, int dstWidth, int dstHeight) {
		this.imgLocatPath = imgLocatPath;
		this.dstWidth = dstWidth;
		this.dstHeight = dstHeight;
		this.type = SHARE_TYPE_IMG;
	}

	/**
	 * 分享本地图片
	 * 
	 * @param imgId
	 * @param dstWidth
	 * @param dstHeight
	 */
	public LifeShareBean(int imgId, int dstWidth, int dstHeight) {
		this.imgId = imgId;
		this.dstWidth = dstWidth;
		this.dstHeight = dstHeight;
		this.type = SHARE_TYPE_IMG;
	}

	/**
	 * 分享文字及图片
	 * 
	 * @param title
	 * @param description
	 * @param imgLocatPath
	 * @param dstWidth
	 * @param dstHeight
	 */
	public LifeShareBean(String title, String description, String imgLocatPath, int dstWidth, int dstHeight) {
		this.title = title;
		this.description = description;
		this.imgLocatPath = imgLocatPath;
		this.dstWidth = dstWidth;
		this.dstHeight = dstHeight;
		this.type = SHARE_TYPE_TXT_IMG;
	}

	/**
	 * 分享文字及图片
	 * 
	 * @param title
	 * @param description
	 * @param imgId
	 * @param dstWidth
	 * @param dstHeight
	 */
	public LifeShareBean(String title, String description, int imgId, int dstWidth, int dstHeight) {
		this.title = title;
		this.description = description;
		this.imgId = imgId;
		this.dstWidth = dstWidth;
		this.dstHeight = dstHeight;
		this.type = SHARE_TYPE_TXT_IMG;
	}

	/**
	 * 分享文字 + 链接
	 * 
	 * @param title
	 * @param description
	 * @param linkUrl
	 */
	public LifeShareBean(String title, String description, String linkUrl) {
		this.title = title;
		this.description = description;
		this.linkUrl = linkUrl;
		this.type = SHARE_TYPE_TXT_URL;
	}

	/**
	 * 分享图片 + 链接
	 * 
	 * @param imgId
	 * @param dstWidth
	 * @param dstHeight
	 * @param linkUrl
	 */
	public LifeShareBean(int imgId, int dstWidth, int dstHeight, String linkUrl) {
		this.imgId = imgId;
		this.dstWidth = dstWidth;
		this.dstHeight = dstHeight;
		this.linkUrl = linkUrl;
		this.type = SHARE_TYPE_IMG_URL;
	}

	/**
	 * 分享图片 + 链接
	 * 
	 * @param imgLocatPath
	 * @param dstWidth
	 * @param dstHeight
	 * @param linkUrl
	 */
	public LifeShareBean(String imgLocatPath, int dstWidth, int dstHeight, String linkUrl) {
		this.imgLocatPath = imgLocatPath;
		this.dstWidth = dstWidth;
		this.dstHeight = dstHeight;
		this.linkUrl = linkUrl;
		this.type = SHARE_TYPE_IMG_URL;
	}

	/**
	 * 分享文字 + 图片 + 链接 远程图片
	 * 
	 * @param title
	 * @param description
	 * @param linkUrl
	 */
	public LifeShareBean(String title, String description, String imgUrl, int dstWidth, int dstHeight,
			String linkUrl) {
		this.title = title;
		this.description = description;
		this.imgUrl = imgUrl;
		this.dstWidth = dstWidth;
		this.dstHeight = dstHeight;
		this.linkUrl = linkUrl;
		this.type = SHARE_TYPE_TXT_IMG_URL;
	}

	/**
	 * 分享文字 + 图片 + 链接 本地图片
	 * 
	 * @param title
	 * @param description
	 * @param linkUrl
	 */
	public LifeShareBean(String title, String description, int imgId, int dstWidth, int dstHeight, String linkUrl) {
		this.title = title;
		this.description = description;
		this.imgId = imgId;
		this.dstWidth = dstWidth;
		this.dstHeight = dstHeight;
		this.linkUrl = linkUrl;
		this.type = SHARE_TYPE_TXT_IMG_URL;
	}



	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getImgLocatPath() {
		return imgLocatPath;
	}

	public void setImgLocatPath(String imgLocatPath) {
		this.imgLocatPath = imgLocatPath;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public int getDstWidth() {
		return dstWidth;
	}

	public void setDstWidth(int dstWidth) {
		this.dstWidth = dstWidth;
	}

	public int getDstHeight() {
		return dstHeight;
	}

	public void setDstHeight(int dstHeight) {
		this.dstHeight = dstHeight;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
