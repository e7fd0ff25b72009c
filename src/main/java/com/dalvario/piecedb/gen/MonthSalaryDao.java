/*
 * Maps MonthSalary entities to rows of the MONTH_SALARY table through greenDAO's AbstractDao. Each
 * row holds an id, a month, three income or count values stored as TEXT, and a required integer
 * backup. The schema methods, the two bindValues overloads and the cursor readers all use one
 * column order, 0 to 5, declared in Properties. Statement slots are that position plus one, and
 * cursor reads are that position plus an offset. Inserts leave the id to SQLite, and
 * updateKeyAfterInsert writes the new id back into the entity.
 */
package com.dalvario.piecedb.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.piecedb.bean.MonthSalary;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MONTH_SALARY".
*/
public class MonthSalaryDao extends AbstractDao<MonthSalary, Long> {

    public static final String TABLENAME = "MONTH_SALARY";

    /**
     * Properties of entity MonthSalary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column is named "Id" with a capital I, while the property is "id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        public final static Property Month = new Property(1, String.class, "month", false, "month");
        /**
         * Income, piece income and piece count are Strings in TEXT columns, so SQL ordering on
         * them compares text. For example, "9" sorts after "10".
         */
        public final static Property MonthIncome = new Property(2, String.class, "monthIncome", false, "month_income");
        public final static Property MonthPieceIncome = new Property(3, String.class, "monthPieceIncome", false, "month_piece_income");
        public final static Property MonthPieceCount = new Property(4, String.class, "monthPieceCount", false, "month_piece_count");
        /**
         * The type is int, not Integer, so the column is NOT NULL and is bound on every write.
         */
        public final static Property Backup = new Property(5, int.class, "backup", false, "backup");
    }


    public MonthSalaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, CREATE TABLE IF NOT EXISTS leaves an existing table and its rows
        // alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only "Id" and "backup" carry constraints. month and the three TEXT values accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MONTH_SALARY\" (" + //
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"month\" TEXT," + // 1: month
                "\"month_income\" TEXT," + // 2: monthIncome
                "\"month_piece_income\" TEXT," + // 3: monthPieceIncome
                "\"month_piece_count\" TEXT," + // 4: monthPieceCount
                "\"backup\" INTEGER NOT NULL );"); // 5: backup
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MONTH_SALARY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MonthSalary entity) {
        // Null String fields skip their bind. Clearing makes those slots NULL instead of keeping a
        // value from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        // If id is null, slot 1 stays NULL and SQLite assigns the id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null month is stored as NULL, and readEntity turns it back into null.
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(2, month);
        }
 
        String monthIncome = entity.getMonthIncome();
        if (monthIncome != null) {
            stmt.bindString(3, monthIncome);
        }
 
        String monthPieceIncome = entity.getMonthPieceIncome();
        if (monthPieceIncome != null) {
            stmt.bindString(4, monthPieceIncome);
        }
 
        String monthPieceCount = entity.getMonthPieceCount();
        if (monthPieceCount != null) {
            stmt.bindString(5, monthPieceCount);
        }
        // backup goes into slot 6, its position 5 plus one. The int is widened to long for
        // bindLong.
        stmt.bindLong(6, entity.getBackup());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MonthSalary entity) {
        // Does the same binding as the DatabaseStatement overload, for a plain Android
        // SQLiteStatement. Keep the slot numbers of the two overloads the same.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(2, month);
        }
 
        String monthIncome = entity.getMonthIncome();
        if (monthIncome != null) {
            stmt.bindString(3, monthIncome);
        }
 
        String monthPieceIncome = entity.getMonthPieceIncome();
        if (monthPieceIncome != null) {
            stmt.bindString(4, monthPieceIncome);
        }
 
        String monthPieceCount = entity.getMonthPieceCount();
        if (monthPieceCount != null) {
            stmt.bindString(5, monthPieceCount);
        }
        stmt.bindLong(6, entity.getBackup());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id at offset + 0, where offset is where this entity's columns start in the
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MonthSalary readEntity(Cursor cursor, int offset) {
        // Arguments are passed in the constructor's order. Each TEXT column is checked with isNull
        // so that a stored NULL comes back as null. backup is NOT NULL and is read straight with
        // getInt.
        MonthSalary entity = new MonthSalary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // month
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // monthIncome
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // monthPieceIncome
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // monthPieceCount
            cursor.getInt(offset + 5) // backup
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MonthSalary entity, int offset) {
        // Refills an existing entity in place, column for column like the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMonth(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMonthIncome(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMonthPieceIncome(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMonthPieceCount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBackup(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MonthSalary entity, long rowId) {
        // The SQLite rowid equals the INTEGER PRIMARY KEY. If rows 1 to 4 exist, the next insert
        // usually returns 5, and that becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MonthSalary entity) {
        // A null entity gives a null key. hasKey calls getId on its argument without a null check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(MonthSalary entity) {
        // True once the entity carries an id from an insert, a load or a setter.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to issue UPDATE statements for MonthSalary.
        return true;
    }
    
}
