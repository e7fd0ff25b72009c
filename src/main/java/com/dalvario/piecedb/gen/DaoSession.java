/*
 * Builds one DAO for each of the six entities from the master's shared config map and exposes them
 * through getters. The constructor clones each config before attaching an identity scope, so
 * sessions opened from the same DaoMaster share the database but keep separate entity caches. It
 * then registers each DAO under its entity class, which lets the base session route generic calls
 * made with an entity object or entity type, such as insert or load, to the matching DAO.
 */
package com.dalvario.piecedb.gen;

import com.dalvario.piecedb.bean.AttendanceCycle;
import com.dalvario.piecedb.bean.BasicSalary;
import com.dalvario.piecedb.bean.MonthSalary;
import com.dalvario.piecedb.bean.PieceDay;
import com.dalvario.piecedb.bean.PieceItem;
import com.dalvario.piecedb.bean.PieceItemSort;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding one DAO per entity of this schema.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig basicSalaryDaoConfig;
    private final DaoConfig pieceItemDaoConfig;
    private final DaoConfig pieceItemSortDaoConfig;
    private final DaoConfig attendanceCycleDaoConfig;
    private final DaoConfig monthSalaryDaoConfig;
    private final DaoConfig pieceDayDaoConfig;

    private final BasicSalaryDao basicSalaryDao;
    private final PieceItemDao pieceItemDao;
    private final PieceItemSortDao pieceItemSortDao;
    private final AttendanceCycleDao attendanceCycleDao;
    private final MonthSalaryDao monthSalaryDao;
    private final PieceDayDao pieceDayDao;

    /**
     * The map must hold a config for all six DAO classes, which DaoMaster's constructor registers;
     * a missing entry makes get return null and the clone call throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set on the next line local to this session, instead of
        // writing it into the config the master shares with every other session.
        basicSalaryDaoConfig = daoConfigMap.get(BasicSalaryDao.class).clone();
        basicSalaryDaoConfig.initIdentityScope(type);

        pieceItemDaoConfig = daoConfigMap.get(PieceItemDao.class).clone();
        pieceItemDaoConfig.initIdentityScope(type);

        pieceItemSortDaoConfig = daoConfigMap.get(PieceItemSortDao.class).clone();
        pieceItemSortDaoConfig.initIdentityScope(type);

        attendanceCycleDaoConfig = daoConfigMap.get(AttendanceCycleDao.class).clone();
        attendanceCycleDaoConfig.initIdentityScope(type);

        monthSalaryDaoConfig = daoConfigMap.get(MonthSalaryDao.class).clone();
        monthSalaryDaoConfig.initIdentityScope(type);

        pieceDayDaoConfig = daoConfigMap.get(PieceDayDao.class).clone();
        pieceDayDaoConfig.initIdentityScope(type);

        // Each DAO reads its config's identity scope when built, so these constructions must come
        // after all the clone-and-scope steps above.
        basicSalaryDao = new BasicSalaryDao(basicSalaryDaoConfig, this);
        pieceItemDao = new PieceItemDao(pieceItemDaoConfig, this);
        pieceItemSortDao = new PieceItemSortDao(pieceItemSortDaoConfig, this);
        attendanceCycleDao = new AttendanceCycleDao(attendanceCycleDaoConfig, this);
        monthSalaryDao = new MonthSalaryDao(monthSalaryDaoConfig, this);
        pieceDayDao = new PieceDayDao(pieceDayDaoConfig, this);

        // The keys are entity classes, not DAO classes; these entries are what the base session
        // looks up when it is handed an entity object or an entity type.
        registerDao(BasicSalary.class, basicSalaryDao);
        registerDao(PieceItem.class, pieceItemDao);
        registerDao(PieceItemSort.class, pieceItemSortDao);
        registerDao(AttendanceCycle.class, attendanceCycleDao);
        registerDao(MonthSalary.class, monthSalaryDao);
        registerDao(PieceDay.class, pieceDayDao);
    }

    public BasicSalaryDao getBasicSalaryDao() {
        return basicSalaryDao;
    }

    public PieceItemDao getPieceItemDao() {
        return pieceItemDao;
    }

    public PieceItemSortDao getPieceItemSortDao() {
        return pieceItemSortDao;
    }

    public AttendanceCycleDao getAttendanceCycleDao() {
        return attendanceCycleDao;
    }

    public MonthSalaryDao getMonthSalaryDao() {
        return monthSalaryDao;
    }

    public PieceDayDao getPieceDayDao() {
        return pieceDayDao;
    }

}
