/*
 * Plain entity for one city row, built by AreaCityDao.readEntity from its key, province id, city
 * code and name; only the id and name have getters.
 */
package com.calvenor.merchant.app.db;

/**
 * 行政区划-市
 *
 */
public class AreaCity {

    /**
     * Package-private so AreaCityDao can read it directly; null when the key column was NULL.
     */
    Integer id;
    String provinceId;
    String cityCode;
    String cityName;


    public AreaCity(Integer city_id, String provinceId, String cityCode,
                    String cityName) {
        super();
        this.id = city_id;
        this.provinceId = provinceId;
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    public AreaCity() {

    }

    public Integer getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }


}
