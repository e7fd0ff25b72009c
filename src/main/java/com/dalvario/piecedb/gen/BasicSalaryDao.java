/*
 * Maps BasicSalary entities to rows of the BASIC_SALARY table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity into an insert or
 * update statement, and readKey and the readEntity methods rebuild keys and entities from a
 * cursor. All of them share one column order: Properties numbers the columns 0 to 2, the CREATE
 * statement declares them in that order, statement slots are that number plus one, and cursor
 * reads are that number plus an offset. After an insert, updateKeyAfterInsert copies the new row
 * id into the entity so that later updates and deletes can find the row by key.
 */
package com.dalvario.piecedb.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.piecedb.bean.BasicSalary;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BASIC_SALARY".
*/
public class BasicSalaryDao extends AbstractDao<BasicSalary, Long> {

    public static final String TABLENAME = "BASIC_SALARY";

    /**
     * Properties of entity BasicSalary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column is named "Id" with a capital I, while the property is "id"; SQL built by hand
         * has to use the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        public final static Property BasicSalary = new Property(1, double.class, "basicSalary", false, "basic_salary");
        public final static Property EffectiveDate = new Property(2, String.class, "effectiveDate", false, "effective_date");
    }


    public BasicSalaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY AUTOINCREMENT lets SQLite pick the id when none is bound, and never
        // reuses the id of a deleted row; basic_salary is NOT NULL, which matches the double type
        // in Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"BASIC_SALARY\" (" + //
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"basic_salary\" REAL NOT NULL ," + // 1: basicSalary
                "\"effective_date\" TEXT);"); // 2: effectiveDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASIC_SALARY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BasicSalary entity) {
        // A null id or date skips its bind. Clearing first makes that slot NULL, so a value bound
        // for an earlier entity on a reused statement is not written by mistake.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // If id is null, slot 1 stays NULL and SQLite assigns the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound every time, so the NOT NULL column always gets a value.
        stmt.bindDouble(2, entity.getBasicSalary());
 
        String effectiveDate = entity.getEffectiveDate();
        if (effectiveDate != null) {
            stmt.bindString(3, effectiveDate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BasicSalary entity) {
        // Does the same binding as the DatabaseStatement overload, for a plain Android
        // SQLiteStatement. If the columns change, change both overloads in the same way.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getBasicSalary());
 
        String effectiveDate = entity.getEffectiveDate();
        if (effectiveDate != null) {
            stmt.bindString(3, effectiveDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the id sits at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BasicSalary readEntity(Cursor cursor, int offset) {
        // Arguments are passed in the constructor's order: id, basicSalary, effectiveDate.
        // basic_salary is NOT NULL, so it is read without an isNull check.
        BasicSalary entity = new BasicSalary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getDouble(offset + 1), // basicSalary
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // effectiveDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BasicSalary entity, int offset) {
        // Refills an existing entity in place, reading the same columns as the readEntity overload
        // that builds a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBasicSalary(cursor.getDouble(offset + 1));
        entity.setEffectiveDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BasicSalary entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite rowid is the key itself. For example, the
        // first insert into an empty table returns rowId 1, and getId() then gives 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BasicSalary entity) {
        // A null entity gives a null key. hasKey, by contrast, calls getId on its argument
        // directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(BasicSalary entity) {
        // True once the entity has an id, whether set on insert, on load or by hand.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run UPDATE statements for this entity type.
        return true;
    }
    
}
