/*
 * Entry point to the area database: it wraps a SQLiteDatabase for greenDAO, registers the four
 * area DAO classes under schema version 1, and creates DaoSession objects from its config map.
 */
package com.calvenor.merchant.app.db;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    public DaoMaster(SQLiteDatabase db) {
        this(new org.greenrobot.greendao.database.StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        // Schema version 1 is handed to AbstractDaoMaster along with the database.
        super(db, 1);
        registerDaoClass(AreaCityDao.class);
        registerDaoClass(AreaCountryDao.class);
        registerDaoClass(AreaCountyDao.class);
        registerDaoClass(AreaProvinceDao.class);
    }

    public DaoSession newSession() {
        // The default session scope caches loaded entities, so loading the same key twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
