/*
 * Holds the storefront's place: three area ids from province down to county, the street text, and
 * a map point as two strings.
 */
package com.calvenor.merchant.function.bean;

import java.io.Serializable;

/**
 * Where the storefront is: area ids of the local area database, the street address and the map
 * position.
 */
public class StorefrontLocationBase implements Serializable {

	/**
	 * Area ids are ints that default to 0 when unset.
	 */
	private int provinceId;
	private int cityId;
	private int countyId;
	/**
	 * Free text, separate from the area ids.
	 */
	private String address;
	/**
	 * Longitude and latitude are Strings; parse them to numbers before any distance or map maths.
	 */
	private String longitude;
	private String latitude;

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
