/*
 * Read-only greenDAO access for AREA_COUNTRY, where a row holds an integer id, a country code,
 * names in seven language variants, a mobile prefix and a continent. readEntity builds an
 * AreaCountry from eleven consecutive cursor columns starting at the offset, in the order
 * Properties declares. Unlike the other area DAOs, the key is declared as a primitive int: readId
 * and readEntity read it without a null check, and hasKey returns true for any entity. Write and
 * refresh hooks throw UnsupportedOperationException.
 */
package com.calvenor.merchant.app.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;

public class AreaCountryDao extends AbstractDao<AreaCountry, Integer> {

    public static final String TABLENAME = "AREA_COUNTRY";

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    // The area tables are shipped data, only queried and loaded whole: refreshing an entity and
    // the write side of greenDAO are not used.
    @Override
    protected void readEntity(Cursor cursor, AreaCountry entity, int offset) {
        throw new UnsupportedOperationException(TABLENAME + " is read-only");
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, AreaCountry entity) {
        throw new UnsupportedOperationException(TABLENAME + " is read-only");
    }

    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, AreaCountry entity) {
        throw new UnsupportedOperationException(TABLENAME + " is read-only");
    }

    @Override
    protected Integer updateKeyAfterInsert(AreaCountry entity, long rowId) {
        throw new UnsupportedOperationException(TABLENAME + " is read-only");
    }

    @Override
    public Integer getKey(AreaCountry entity) {
        // A null entity yields a null key; otherwise the entity's id field.
        return entity == null ? null : entity.id;
    }

    @Override
    public boolean hasKey(AreaCountry entity) {
        // Returns true without looking at the entity, in line with the key column being a non-null
        // int.
        return true;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return false;
    }
    /**
     * Properties of entity AreaCountry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * int.class marks the key as primitive, which is why the reads below skip isNull for
         * column 0.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, int.class, "id", true, "ID");
        public final static org.greenrobot.greendao.Property CountryCode = new org.greenrobot.greendao.Property(1, String.class, "countryCode", false, "country_code");
        public final static org.greenrobot.greendao.Property CountryName_zh = new org.greenrobot.greendao.Property(2, String.class, "countryName_zh", false, "country_name_zh");
        /**
         * Unlike the other columns, this column name contains a hyphen, so any SQL that names it
         * directly has to quote it.
         */
        public final static org.greenrobot.greendao.Property CountryName_zh_HK = new org.greenrobot.greendao.Property(3, String.class, "countryName_zh_HK", false, "country_name_zh-HK");
        public final static org.greenrobot.greendao.Property CountryName_en = new org.greenrobot.greendao.Property(4, String.class, "countryName_en", false, "country_name_en");
        public final static org.greenrobot.greendao.Property CountryName_ja = new org.greenrobot.greendao.Property(5, String.class, "countryName_ja", false, "country_name_ja");
        public final static org.greenrobot.greendao.Property CountryName_ko = new org.greenrobot.greendao.Property(6, String.class, "countryName_ko", false, "country_name_ko");
        public final static org.greenrobot.greendao.Property CountryName_th = new org.greenrobot.greendao.Property(7, String.class, "countryName_th", false, "country_name_th");
        public final static org.greenrobot.greendao.Property CountryName_id = new org.greenrobot.greendao.Property(8, String.class, "countryName_id", false, "country_name_id");
        /**
         * Field and column names differ here: mobilPrefix is stored in the column mobile_prefix.
         */
        public final static org.greenrobot.greendao.Property MobilPrefix = new org.greenrobot.greendao.Property(9, String.class, "mobilPrefix", false, "mobile_prefix");
        public final static org.greenrobot.greendao.Property Continent = new org.greenrobot.greendao.Property(10, String.class, "continent", false, "continent");
    }


    public AreaCountryDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public Integer readId(Cursor cursor, int offset) {
        // No null check: the key column is treated as always holding a value.
        return cursor.getInt(offset + 0);
    }

    public AreaCountry readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, column 4 feeds countryName_en and column 9 the mobile prefix; a
        // NULL in any text column gives null for that field.
        AreaCountry entity = new AreaCountry( //
                cursor.getInt(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // countryCode
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // countryName_zh
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // countryName_zh_HK
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // countryName_en
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // countryName_ja
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // countryName_ko
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // countryName_th
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // countryName_id
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mobilPrefix
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // continent
        );
        return entity;
    }
}
