/*
 * Read-only greenDAO access for AREA_PROVINCE, mapping three columns (key, province code, province
 * name) from a cursor offset into AreaProvince objects. readKey delegates to readId, which returns
 * null for a NULL key column. Write and refresh hooks throw UnsupportedOperationException, so rows
 * only come in through queries.
 */
package com.calvenor.merchant.app.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;

public class AreaProvinceDao extends AbstractDao<AreaProvince, Integer> {

    public static final String TABLENAME = "AREA_PROVINCE";

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    // The area tables are shipped data, only queried and loaded whole: refreshing an entity and
    // the write side of greenDAO are not used.
    @Override
    protected void readEntity(Cursor cursor, AreaProvince entity, int offset) {
        throw new UnsupportedOperationException(TABLENAME + " is read-only");
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, AreaProvince entity) {
        throw new UnsupportedOperationException(TABLENAME + " is read-only");
    }

    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, AreaProvince entity) {
        throw new UnsupportedOperationException(TABLENAME + " is read-only");
    }

    @Override
    protected Integer updateKeyAfterInsert(AreaProvince entity, long rowId) {
        throw new UnsupportedOperationException(TABLENAME + " is read-only");
    }

    @Override
    public Integer getKey(AreaProvince entity) {
        // Null-tolerant: a null entity yields a null key.
        return entity == null ? null : entity.id;
    }

    @Override
    public boolean hasKey(AreaProvince entity) {
        // A null entity throws NullPointerException; a null id gives false.
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return false;
    }
    /**
     * Properties of entity AreaProvince.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key column PROVINCE_ID at index 0 is an Integer, while the city table refers to
         * provinces through its text province_id column.
         */
        public final static org.greenrobot.greendao.Property Province_id = new org.greenrobot.greendao.Property(0, Integer.class, "province_id", true, "PROVINCE_ID");
        public final static org.greenrobot.greendao.Property ProvinceCode = new org.greenrobot.greendao.Property(1, String.class, "provinceCode", false, "province_code");
        public final static org.greenrobot.greendao.Property ProvinceName = new org.greenrobot.greendao.Property(2, String.class, "provinceName", false, "province_name");
    }


    public AreaProvinceDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public Integer readId(Cursor cursor, int offset) {
        // Example: at offset 2 the key comes from cursor column 2, and a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
    }

    public AreaProvince readEntity(Cursor cursor, int offset) {
        // Three columns, offsets 0 to 2, matching the three Properties entries.
        AreaProvince entity = new AreaProvince( //
                cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // province_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // provinceCode
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // provinceName
        );
        return entity;
    }
}
