/*
 * Plain entity for one district or county row, filled by AreaCountyDao.readEntity; only the id and
 * name have getters.
 */
package com.calvenor.merchant.app.db;

/**
 * 行政区划-区/县
 *
 */
public class AreaCounty {

    Integer id;
    String cityId;
    String countyName;
    String countyCode;

    /**
     * Argument order is key, city id, name, then code, which is name before code, unlike AreaCity.
     */
    public AreaCounty(Integer county_id, String cityId, String countyName,
                      String countyCode) {
        super();
        this.id = county_id;
        this.cityId = cityId;
        this.countyName = countyName;
        this.countyCode = countyCode;
    }

    public AreaCounty() {
    }


    public Integer getId() {
        return id;
    }


    public String getCountyName() {
        return countyName;
    }

}
