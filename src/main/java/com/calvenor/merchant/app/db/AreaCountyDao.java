/*
 * Read-only greenDAO access for AREA_COUNTY. readEntity turns four columns from the given cursor
 * offset into a new AreaCounty, and readKey goes through readId to get the nullable integer key
 * from the first of them. Write hooks and in-place refresh throw UnsupportedOperationException,
 * and isEntityUpdateable returns false. The Properties entries fix each column's index and name:
 * name at index 2, then code at index 3, the order readEntity depends on.
 */
package com.calvenor.merchant.app.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;

public class AreaCountyDao extends AbstractDao<AreaCounty, Integer> {

    public static final String TABLENAME = "AREA_COUNTY";

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    // The area tables are shipped data, only queried and loaded whole: refreshing an entity and
    // the write side of greenDAO are not used.
    @Override
    protected void readEntity(Cursor cursor, AreaCounty entity, int offset) {
        throw new UnsupportedOperationException(TABLENAME + " is read-only");
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, AreaCounty entity) {
        throw new UnsupportedOperationException(TABLENAME + " is read-only");
    }

    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, AreaCounty entity) {
        throw new UnsupportedOperationException(TABLENAME + " is read-only");
    }

    @Override
    protected Integer updateKeyAfterInsert(AreaCounty entity, long rowId) {
        throw new UnsupportedOperationException(TABLENAME + " is read-only");
    }

    @Override
    public Integer getKey(AreaCounty entity) {
        // Null-tolerant: a null entity gives a null key.
        return entity == null ? null : entity.id;
    }

    @Override
    public boolean hasKey(AreaCounty entity) {
        // A null entity throws NullPointerException; an entity read with a NULL key gives false.
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return false;
    }
    /**
     * Properties of entity AreaCounty.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static org.greenrobot.greendao.Property County_id = new org.greenrobot.greendao.Property(0, Integer.class, "county_id", true, "COUNTY_ID");
        /**
         * The parent city id is kept as text in the city_id column, while the city table's own key
         * is an Integer column.
         */
        public final static org.greenrobot.greendao.Property CityId = new org.greenrobot.greendao.Property(1, String.class, "cityId", false, "city_id");
        public final static org.greenrobot.greendao.Property CountyName = new org.greenrobot.greendao.Property(2, String.class, "countyName", false, "county_name");
        public final static org.greenrobot.greendao.Property CountyCode = new org.greenrobot.greendao.Property(3, String.class, "countyCode", false, "county_code");
    }


    public AreaCountyDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public Integer readId(Cursor cursor, int offset) {
        // Example: offset 0 and a stored key of 42 give Integer 42; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
    }

    public AreaCounty readEntity(Cursor cursor, int offset) {
        // Each column is read after an isNull check and passed in constructor order, name before
        // code.
        AreaCounty entity = new AreaCounty( //
                cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // county_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // countyName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // countyCode
        );
        return entity;
    }
}
