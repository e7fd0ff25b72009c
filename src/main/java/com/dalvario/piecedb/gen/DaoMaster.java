/*
 * Defines the database schema at version 2 as six entity DAOs and links table setup to session
 * creation. createAllTables and dropAllTables run each DAO's static DDL in one fixed order.
 * OpenHelper calls createAllTables when Android creates a new database file. The constructor
 * registers the same six DAO classes so that their configs land in daoConfigMap, which newSession
 * then hands to a DaoSession that expects every one of them to be present.
 */
package com.dalvario.piecedb.gen;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper, which compares it with the version stored in the database file to
     * decide whether creation or upgrade runs, so it has to rise whenever a table's shape changes.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BasicSalaryDao.createTable(db, ifNotExists);
        PieceItemDao.createTable(db, ifNotExists);
        PieceItemSortDao.createTable(db, ifNotExists);
        AttendanceCycleDao.createTable(db, ifNotExists);
        MonthSalaryDao.createTable(db, ifNotExists);
        PieceDayDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BasicSalaryDao.dropTable(db, ifExists);
        PieceItemDao.dropTable(db, ifExists);
        PieceItemSortDao.dropTable(db, ifExists);
        AttendanceCycleDao.dropTable(db, ifExists);
        MonthSalaryDao.dropTable(db, ifExists);
        PieceDayDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false, so plain CREATE TABLE runs and this succeeds only on an empty
            // database; an existing table would make the statement fail.
            createAllTables(db, false);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BasicSalaryDao.class);
        registerDaoClass(PieceItemDao.class);
        registerDaoClass(PieceItemSortDao.class);
        registerDaoClass(AttendanceCycleDao.class);
        registerDaoClass(MonthSalaryDao.class);
        registerDaoClass(PieceDayDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
