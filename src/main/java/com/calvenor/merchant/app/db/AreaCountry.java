/*
 * Plain data record for one country or region row: a numeric id, a code, names in seven languages,
 * a mobile prefix and a continent. All of them are set only through the constructor.
 */
package com.calvenor.merchant.app.db;

/**
 * 国家/地区
 *
 */
public class AreaCountry {

    int id;
    String countryCode;
    /**
     * One name field per language suffix; the constructor assigns them in the order zh, zh_HK, en,
     * ja, ko, th, id.
     */
    String countryName_zh;
    String countryName_zh_HK;
    String countryName_en;
    String countryName_ja;
    String countryName_ko;
    String countryName_th;
    String countryName_id;
    String mobilPrefix;
    String continent;

    /**
     * Parameters follow the column order read by AreaCountryDao.readEntity.
     */
    public AreaCountry(int id, String countryCode, String countryName_zh, String countryName_zh_HK,
                       String countryName_en, String countryName_ja, String countryName_ko,
                       String countryName_th, String countryName_id, String mobilPrefix, String continent) {
        this.id = id;
        this.countryCode = countryCode;
        this.countryName_zh = countryName_zh;
        this.countryName_zh_HK = countryName_zh_HK;
        this.countryName_en = countryName_en;
        this.countryName_ja = countryName_ja;
        this.countryName_ko = countryName_ko;
        this.countryName_th = countryName_th;
        this.countryName_id = countryName_id;
        this.mobilPrefix = mobilPrefix;
        this.continent = continent;
    }

}
