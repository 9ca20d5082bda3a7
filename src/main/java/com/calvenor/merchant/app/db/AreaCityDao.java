/*
 * Read-only greenDAO access for the AREA_CITY table. readEntity maps one cursor row, starting at
 * the given column offset, into a new AreaCity, and readKey goes through readId to get the integer
 * key from the first column. Each write hook and the in-place refresh throw
 * UnsupportedOperationException, and isEntityUpdateable returns false. The Properties entries fix
 * each column's index and name, and the offset+n reads in readEntity must stay in that order.
 */
package com.calvenor.merchant.app.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;

public class AreaCityDao extends AbstractDao<AreaCity, Integer> {

    public static final String TABLENAME = "AREA_CITY";

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    // The area tables are shipped data, only queried and loaded whole: refreshing an entity and
    // the write side of greenDAO are not used.
    @Override
    protected void readEntity(Cursor cursor, AreaCity entity, int offset) {
        throw new UnsupportedOperationException(TABLENAME + " is read-only");
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, AreaCity entity) {
        throw new UnsupportedOperationException(TABLENAME + " is read-only");
    }

    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, AreaCity entity) {
        throw new UnsupportedOperationException(TABLENAME + " is read-only");
    }

    @Override
    protected Integer updateKeyAfterInsert(AreaCity entity, long rowId) {
        throw new UnsupportedOperationException(TABLENAME + " is read-only");
    }

    @Override
    public Integer getKey(AreaCity entity) {
        // A null entity gives a null key rather than an exception.
        return entity == null ? null : entity.id;
    }

    @Override
    public boolean hasKey(AreaCity entity) {
        // Unlike getKey, a null entity here throws NullPointerException; an entity whose key
        // column was NULL gives false.
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return false;
    }
    /**
     * Properties of entity AreaCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column 0 is the primary key and readEntity reads it at offset + 0; reordering these
         * entries means changing the cursor offsets to match.
         */
        public final static org.greenrobot.greendao.Property City_id = new org.greenrobot.greendao.Property(0, Integer.class, "city_id", true, "CITY_ID");
        public final static org.greenrobot.greendao.Property ProvinceId = new org.greenrobot.greendao.Property(1, String.class, "provinceId", false, "province_id");
        public final static org.greenrobot.greendao.Property CityCode = new org.greenrobot.greendao.Property(2, String.class, "cityCode", false, "city_code");
        public final static org.greenrobot.greendao.Property CityName = new org.greenrobot.greendao.Property(3, String.class, "cityName", false, "city_name");
    }


    public AreaCityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public Integer readId(Cursor cursor, int offset) {
        // Example: with offset 0 and a NULL first column the key is null; otherwise it is the int
        // value, boxed.
        return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
    }

    public AreaCity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL column becomes a null field.
        AreaCity entity = new AreaCity( //
                cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // city_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // provinceId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cityCode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // cityName
        );
        return entity;
    }
}
