/*
 * Maps AttendanceCycle objects to rows of ATTENDANCE_CYCLE through greenDAO's AbstractDao, keyed
 * by the Long id. Writes go through bindValues, which fills a prepared statement in column order.
 * Reads go through readEntity, which takes the same five columns starting at a cursor offset.
 * After an insert, updateKeyAfterInsert copies the new row id back into the entity. The column
 * order in Properties, createTable, bindValues and readEntity must stay the same, since each of
 * them uses fixed positions.
 */
package com.dalvario.piecedb.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.piecedb.bean.AttendanceCycle;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ATTENDANCE_CYCLE".
*/
public class AttendanceCycleDao extends AbstractDao<AttendanceCycle, Long> {

    public static final String TABLENAME = "ATTENDANCE_CYCLE";

    /**
     * Properties of entity AttendanceCycle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks the primary key; ordinal 0 is cursor column offset + 0 and bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        public final static Property AttendanceCycleStart = new Property(1, String.class, "attendanceCycleStart", false, "attendance_cycle_start");
        public final static Property Backup = new Property(2, int.class, "backup", false, "backup");
        public final static Property StartDate = new Property(3, String.class, "startDate", false, "start_date");
        public final static Property EndDate = new Property(4, String.class, "endDate", false, "end_date");
    }


    public AttendanceCycleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table exists, so it can run at
        // every start; with false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes Id the SQLite rowid, and AUTOINCREMENT keeps ids of deleted
        // rows from being reused; backup is the only NOT NULL column, matching its primitive
        // field.
        db.execSQL("CREATE TABLE " + constraint + "\"ATTENDANCE_CYCLE\" (" + //
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"attendance_cycle_start\" TEXT," + // 1: attendanceCycleStart
                "\"backup\" INTEGER NOT NULL ," + // 2: backup
                "\"start_date\" TEXT," + // 3: startDate
                "\"end_date\" TEXT);"); // 4: endDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTENDANCE_CYCLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AttendanceCycle entity) {
        // Statements are reused and null fields skip their bind, so without clearing, a null field
        // would keep the previous entity's value; after clearing, it binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices start at 1, so column ordinal n binds at n + 1; a null id stays
            // unbound, so SQLite assigns the next one.
            stmt.bindLong(1, id);
        }
 
        String attendanceCycleStart = entity.getAttendanceCycleStart();
        if (attendanceCycleStart != null) {
            stmt.bindString(2, attendanceCycleStart);
        }
        // Always bound, because a primitive cannot be null, which matches the NOT NULL column.
        stmt.bindLong(3, entity.getBackup());
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(4, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(5, endDate);
        }
    }

    /**
     * The same binding for Android's SQLiteStatement; both overloads must change together, or the
     * two write paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AttendanceCycle entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String attendanceCycleStart = entity.getAttendanceCycleStart();
        if (attendanceCycleStart != null) {
            stmt.bindString(2, attendanceCycleStart);
        }
        stmt.bindLong(3, entity.getBackup());
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(4, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(5, endDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in a wider cursor; with offset 5 the id
        // is read from column 5 and endDate from column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AttendanceCycle readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which is also the column order; backup has no
        // isNull check, so a NULL there is read through getInt and gives 0.
        AttendanceCycle entity = new AttendanceCycle( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // attendanceCycleStart
            cursor.getInt(offset + 2), // backup
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // endDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AttendanceCycle entity, int offset) {
        // Refills an existing object in place, with the same null handling as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAttendanceCycleStart(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBackup(cursor.getInt(offset + 2));
        entity.setStartDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AttendanceCycle entity, long rowId) {
        // Since Id is the INTEGER PRIMARY KEY, the row id returned by the insert is the Id value
        // itself.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AttendanceCycle entity) {
        // A null entity gives null here, whereas hasKey below dereferences its argument without a
        // check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(AttendanceCycle entity) {
        // An entity whose id is still null counts as not stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update and refresh existing rows of this entity.
        return true;
    }
    
}
