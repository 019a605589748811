/*
 * Sets up the greenDAO schema for five entity tables. The static helpers create or drop every
 * table, and the constructor registers each DAO class so that its config lands in daoConfigMap.
 * newSession then builds a DaoSession from that map. OpenHelper creates all tables when the
 * database file is first made, and DevOpenHelper answers any version change by dropping and
 * recreating them, so stored rows are lost.
 */
package com.almerio.warehouse.db;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the open helper, so raising it on an existing install triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        GoodsDao.createTable(db, ifNotExists);
        GoodsInDao.createTable(db, ifNotExists);
        GoodsOutDao.createTable(db, ifNotExists);
        GoodsCheckDao.createTable(db, ifNotExists);
        GoodsAllotDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        GoodsDao.dropTable(db, ifExists);
        GoodsInDao.dropTable(db, ifExists);
        GoodsOutDao.dropTable(db, ifExists);
        GoodsCheckDao.dropTable(db, ifExists);
        GoodsAllotDao.dropTable(db, ifExists);
    }

    /**
     * Each registerDaoClass call needs a matching config lookup in DaoSession, which finds the
     * config by DAO class.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(GoodsDao.class);
        registerDaoClass(GoodsInDao.class);
        registerDaoClass(GoodsOutDao.class);
        registerDaoClass(GoodsCheckDao.class);
        registerDaoClass(GoodsAllotDao.class);
    }

    /**
     * With the Session identity scope, a row loaded twice within one session yields the same Java
     * object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS lets the upgrade run even when a table is missing; onCreate then rebuilds
            // every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
