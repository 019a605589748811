/*
 * Builds one DAO per entity from the master's configs and registers each under its entity class.
 * The base session uses that registration to route generic calls such as insert, load and delete
 * by object to the right DAO. The getters return these same instances for the session's whole
 * lifetime.
 */
package com.almerio.warehouse.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, each with its own copy of the master's config.
 */
public class DaoSession extends AbstractDaoSession {

    private final GoodsDao goodsDao;
    private final GoodsInDao goodsInDao;
    private final GoodsOutDao goodsOutDao;
    private final GoodsCheckDao goodsCheckDao;
    private final GoodsAllotDao goodsAllotDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives each session its own identity cache; without it, sessions from the same
        // master would share one. If the DAO class was never registered in DaoMaster, get returns
        // null and a NullPointerException follows.
        DaoConfig goodsDaoConfig = daoConfigMap.get(GoodsDao.class).clone();
        // The scope type decides whether this DAO caches loaded entities; IdentityScopeType.None
        // gives no cache.
        goodsDaoConfig.initIdentityScope(type);

        DaoConfig goodsInDaoConfig = daoConfigMap.get(GoodsInDao.class).clone();
        goodsInDaoConfig.initIdentityScope(type);

        DaoConfig goodsOutDaoConfig = daoConfigMap.get(GoodsOutDao.class).clone();
        goodsOutDaoConfig.initIdentityScope(type);

        DaoConfig goodsCheckDaoConfig = daoConfigMap.get(GoodsCheckDao.class).clone();
        goodsCheckDaoConfig.initIdentityScope(type);

        DaoConfig goodsAllotDaoConfig = daoConfigMap.get(GoodsAllotDao.class).clone();
        goodsAllotDaoConfig.initIdentityScope(type);

        goodsDao = new GoodsDao(goodsDaoConfig, this);
        goodsInDao = new GoodsInDao(goodsInDaoConfig, this);
        goodsOutDao = new GoodsOutDao(goodsOutDaoConfig, this);
        goodsCheckDao = new GoodsCheckDao(goodsCheckDaoConfig, this);
        goodsAllotDao = new GoodsAllotDao(goodsAllotDaoConfig, this);

        // The map is keyed by entity class, which is how session.insert(entity) finds the DAO to
        // use.
        registerDao(Goods.class, goodsDao);
        registerDao(GoodsIn.class, goodsInDao);
        registerDao(GoodsOut.class, goodsOutDao);
        registerDao(GoodsCheck.class, goodsCheckDao);
        registerDao(GoodsAllot.class, goodsAllotDao);
    }

    public GoodsDao getGoodsDao() {
        return goodsDao;
    }

    public GoodsInDao getGoodsInDao() {
        return goodsInDao;
    }

    public GoodsOutDao getGoodsOutDao() {
        return goodsOutDao;
    }

    public GoodsCheckDao getGoodsCheckDao() {
        return goodsCheckDao;
    }

    public GoodsAllotDao getGoodsAllotDao() {
        return goodsAllotDao;
    }

}
