/*
 * Carries one app version record: identifiers, platform code, force flag, download links and
 * prompt text, plus an apkFile value with no JSON key. Every other field is bound through its
 * @JSONField name, so renaming a Java field or accessor does not change which JSON key fills it.
 */
package com.calvenor.merchant.function.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Version record parsed by fastjson. Several JSON keys differ from the field names: createAt,
 * isForce, prompt and url.
 */
public class LifeVersionInfoBean implements Serializable{

	@JSONField(name = "id")
	private int id;

	@JSONField(name = "version")
	private String version;

	@JSONField(name = "name")
	private String name;

	/**
	 * Stored as a long so a large numeric createAt value fits; its unit is not fixed by this
	 * class.
	 */
	@JSONField(name = "createAt")
	private long create_at;

	@JSONField(name = "os")
	private int os;

	/**
	 * Kept as a String next to version, so this class does no numeric ordering of versions; any
	 * comparison is up to the caller.
	 */
	@JSONField(name = "version_no")
	private String version_no;

	/**
	 * An int rather than a boolean; a missing isForce key leaves it at 0.
	 */
	@JSONField(name = "isForce")
	private int is_force;

	@JSONField(name = "cdn_url")
	private String cdn_url;

	@JSONField(name = "prompt")
	private String download_prompt;

	@JSONField(name = "url")
	private String download_url;

	@JSONField(name = "remark")
	private String remark;

	private String apkFile;

	/**
	 * The no-argument constructor lets a JSON library create the bean before filling its fields.
	 */
	public LifeVersionInfoBean() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOs() {
		return os;
	}

	public void setOs(int os) {
		this.os = os;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getVersion_no() {
	
		return version_no;
	}

	public void setVersion_no(String version_no) {
	
		this.version_no = version_no;
	}

	public int getIs_force() {
	
		return is_force;
	}

	public void setIs_force(int is_force) {
	
		this.is_force = is_force;
	}

	public String getCdn_url() {
	
		return cdn_url;
	}

	public void setCdn_url(String cdn_url) {
	
		this.cdn_url = cdn_url;
	}

	public String getDownload_url() {
	
		return download_url;
	}

	public void setDownload_url(String download_url) {
	
		this.download_url = download_url;
	}

	public String getDownload_prompt() {
	
		return download_prompt;
	}

	public void setDownload_prompt(String download_prompt) {
	
		this.download_prompt = download_prompt;
	}

	public long getCreate_at() {
	
		return create_at;
	}

	public void setCreate_at(long create_at) {
	
		this.create_at = create_at;
	}

	public String getApkFile() {
	
		return apkFile;
	}

	public void setApkFile(String apkFile) {
	
		this.apkFile = apkFile;
	}

}
