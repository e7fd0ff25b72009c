/*
 * Maps PieceDay entities to rows of the PIECE_DAY table through greenDAO's AbstractDao. Each row
 * holds a date, a piece id, a count and a deleted flag. The schema methods, the two bindValues
 * overloads and the cursor readers all use the column order 0 to 4 from Properties. Statement
 * slots are that position plus one, and cursor reads are that position plus an offset. After an
 * insert, updateKeyAfterInsert gives the entity the id SQLite chose.
 */
package com.dalvario.piecedb.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.piecedb.bean.PieceDay;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PIECE_DAY".
*/
public class PieceDayDao extends AbstractDao<PieceDay, Long> {

    public static final String TABLENAME = "PIECE_DAY";

    /**
     * Properties of entity PieceDay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column is named "Id" with a capital I, while the property is "id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        public final static Property Date = new Property(1, String.class, "date", false, "date");
        public final static Property PieceId = new Property(2, int.class, "pieceId", false, "piece_id");
        /**
         * The count is a double in a REAL column, so fractional counts such as 2.5 are stored as
         * they are.
         */
        public final static Property PieceCount = new Property(3, double.class, "pieceCount", false, "piece_count");
        /**
         * An int flag in an INTEGER NOT NULL column. Marking a row deleted changes this value and
         * leaves the row in the table.
         */
        public final static Property Deleted = new Property(4, int.class, "deleted", false, "deleted");
    }


    public PieceDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, CREATE TABLE IF NOT EXISTS leaves an existing table untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only date accepts NULL. piece_id, piece_count and deleted are NOT NULL, matching their
        // primitive types in Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"PIECE_DAY\" (" + //
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"date\" TEXT," + // 1: date
                "\"piece_id\" INTEGER NOT NULL ," + // 2: pieceId
                "\"piece_count\" REAL NOT NULL ," + // 3: pieceCount
                "\"deleted\" INTEGER NOT NULL );"); // 4: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIECE_DAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PieceDay entity) {
        // A null id or date skips its bind. Clearing makes that slot NULL instead of keeping a
        // value from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        // If id is null, slot 1 stays NULL and SQLite assigns the id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        // pieceId, pieceCount and deleted fill slots 3 to 5 on every write, as their NOT NULL
        // columns require.
        stmt.bindLong(3, entity.getPieceId());
        stmt.bindDouble(4, entity.getPieceCount());
        stmt.bindLong(5, entity.getDeleted());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PieceDay entity) {
        // Does the same binding as the DatabaseStatement overload, for a plain Android
        // SQLiteStatement. Keep the slot numbers of the two overloads the same.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        stmt.bindLong(3, entity.getPieceId());
        stmt.bindDouble(4, entity.getPieceCount());
        stmt.bindLong(5, entity.getDeleted());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id at offset + 0, the first of this entity's columns in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PieceDay readEntity(Cursor cursor, int offset) {
        // Arguments are passed in the constructor's order. Only id and date can be NULL, so only
        // they are checked with isNull.
        PieceDay entity = new PieceDay( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.getInt(offset + 2), // pieceId
            cursor.getDouble(offset + 3), // pieceCount
            cursor.getInt(offset + 4) // deleted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PieceDay entity, int offset) {
        // Refills an existing entity in place, reading the same columns as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPieceId(cursor.getInt(offset + 2));
        entity.setPieceCount(cursor.getDouble(offset + 3));
        entity.setDeleted(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PieceDay entity, long rowId) {
        // The SQLite rowid is the INTEGER PRIMARY KEY, so the entity now holds the key of its new
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PieceDay entity) {
        // A null entity gives a null key. hasKey calls getId on its argument without a null check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(PieceDay entity) {
        // True once the entity carries an id from an insert, a load or a setter.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to issue UPDATE statements for PieceDay.
        return true;
    }
    
}
