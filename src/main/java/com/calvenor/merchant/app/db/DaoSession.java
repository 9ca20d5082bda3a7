/*
 * Holds one DAO for each of the four area tables, built from the configs DaoMaster registered. The
 * constructor clones each config, sets its identity scope, then creates the DAOs and registers
 * them by entity class, so the base session can route generic calls to the right DAO. The session
 * and its DAOs share the database given to the constructor.
 */
package com.calvenor.merchant.app.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig areaCityConfig;
    private final org.greenrobot.greendao.internal.DaoConfig areaCountryConfig;
    private final org.greenrobot.greendao.internal.DaoConfig areaCountyConfig;
    private final org.greenrobot.greendao.internal.DaoConfig areaProvinceConfig;

    private final AreaCityDao areaCityDao;
    private final AreaCountryDao areaCountryDao;
    private final AreaCountyDao areaCountyDao;
    private final AreaProvinceDao areaProvinceDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
        // Each lookup needs its DAO class in daoConfigMap; a class absent from the map makes get
        // return null and the clone call throw NullPointerException.
        super(db);

        // The session uses a clone of each registered config, then sets its identity scope to the
        // given type.
        areaCityConfig = daoConfigMap.get(AreaCityDao.class).clone();
        areaCityConfig.initIdentityScope(type);

        areaCountryConfig = daoConfigMap.get(AreaCountryDao.class).clone();
        areaCountryConfig.initIdentityScope(type);

        areaCountyConfig = daoConfigMap.get(AreaCountyDao.class).clone();
        areaCountyConfig.initIdentityScope(type);

        areaProvinceConfig = daoConfigMap.get(AreaProvinceDao.class).clone();
        areaProvinceConfig.initIdentityScope(type);

        // DAOs are created only after every config has its scope set, since each DAO takes its
        // config in its constructor.
        areaCityDao = new AreaCityDao(areaCityConfig, this);
        areaCountryDao = new AreaCountryDao(areaCountryConfig, this);
        areaCountyDao = new AreaCountyDao(areaCountyConfig, this);
        areaProvinceDao = new AreaProvinceDao(areaProvinceConfig, this);

        // Registration by entity class lets the generic session methods find the DAO for an
        // AreaCity or any other area object.
        registerDao(AreaCity.class, areaCityDao);
        registerDao(AreaCountry.class, areaCountryDao);
        registerDao(AreaCounty.class, areaCountyDao);
        registerDao(AreaProvince.class, areaProvinceDao);
    }

    public AreaCityDao getAreaCityDao() {
        return areaCityDao;
    }

    public AreaCountyDao getAreaCountyDao() {
        return areaCountyDao;
    }

    public AreaProvinceDao getAreaProvinceDao() {
        return areaProvinceDao;
    }

}
