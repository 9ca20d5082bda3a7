/*
 * Data record for one province row: an Integer id, a code and a name, with getters only for the id
 * and the name.
 */
package com.calvenor.merchant.app.db;

/**
 * 行政区划-省
 *
 */
public class AreaProvince {

    Integer id;
    String provinceCode;
    String provinceName;

    /**
     * Parameters follow the column order read by AreaProvinceDao.readEntity. province_id is stored
     * in the field id.
     */
    public AreaProvince(Integer province_id, String provinceCode, String provinceName) {
        super();
        this.id = province_id;
        this.provinceCode = provinceCode;
        this.provinceName = provinceName;
    }

    /**
     * All fields stay null here, and nothing in this class sets them later, so both getters return
     * null.
     */
    public AreaProvince() {
    }

    public Integer getId() {
        return id;
    }

    public String getProvinceName() {
        return provinceName;
    }

}
