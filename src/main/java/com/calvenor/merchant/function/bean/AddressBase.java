/*
 * Carries one address through the editing flow: numeric province, city and county ids with
 * matching display names, a free-text street address and map coordinates held as strings. The
 * six-argument constructor fills the ids, address and coordinates but leaves the three names null,
 * so callers set them through the setters. The no-argument constructor leaves every field at its
 * default, with the ints at 0 and the strings null.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

/**
 * A storefront address being edited: area ids and names from the local area database, the street
 * address and the map position. Also the event that ends the address screens.
 */
public class AddressBase implements Serializable {

	private int provinceId;
	private int cityId;
	private int countyId;
	private String provinceName;
	private String cityName;
	private String countyName;
	private String address;
	/**
	 * Coordinates are kept as text rather than numbers, so no parsing or range check happens in
	 * this class.
	 */
	private String longitude;
	private String latitude;

	public AddressBase() {
	}

	public AddressBase(int provinceId, int cityId, int countyId, String address, String longitude, String latitude) {
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.countyId = countyId;
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getCountyId() {
		return countyId;
	}

	public void setCountyId(int countyId) {
		this.countyId = countyId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
