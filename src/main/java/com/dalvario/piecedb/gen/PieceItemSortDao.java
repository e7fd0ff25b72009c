/*
 * Maps PieceItemSort objects to the four-column PIECE_ITEM_SORT table: an auto-assigned id plus
 * the three integers pieceId, sort and backup. It follows the same pattern as the PieceItem
 * mapping. The Properties ordinals fix the column order that createTable, the statement parameter
 * indices (ordinal plus one) and the cursor offsets all share. updateKeyAfterInsert writes
 * SQLite's row id back to the entity after an insert. Unlike PIECE_ITEM, this table gets no
 * indexes.
 */
package com.dalvario.piecedb.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.piecedb.bean.PieceItemSort;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PIECE_ITEM_SORT".
*/
public class PieceItemSortDao extends AbstractDao<PieceItemSort, Long> {

    public static final String TABLENAME = "PIECE_ITEM_SORT";

    /**
     * Properties of entity PieceItemSort.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        public final static Property PieceId = new Property(1, int.class, "pieceId", false, "piece_id");
        public final static Property Sort = new Property(2, int.class, "sort", false, "sort");
        /**
         * Ordinals must match the column order in createTable and the positions used in bindValues
         * and readEntity.
         */
        public final static Property Backup = new Property(3, int.class, "backup", false, "backup");
    }


    public PieceItemSortDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE TABLE fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PIECE_ITEM_SORT\" (" + //
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"piece_id\" INTEGER NOT NULL ," + // 1: pieceId
                "\"sort\" INTEGER NOT NULL ," + // 2: sort
                "\"backup\" INTEGER NOT NULL );"); // 3: backup
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIECE_ITEM_SORT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PieceItemSort entity) {
        // Only the id can be left unbound; clearing resets it to NULL so that a reused statement
        // does not carry the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // pieceId has ordinal 1 and so binds at parameter 2; sort and backup follow at 3 and 4.
        stmt.bindLong(2, entity.getPieceId());
        stmt.bindLong(3, entity.getSort());
        stmt.bindLong(4, entity.getBackup());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PieceItemSort entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPieceId());
        stmt.bindLong(3, entity.getSort());
        stmt.bindLong(4, entity.getBackup());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from this entity's first column at offset; a NULL there yields null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PieceItemSort readEntity(Cursor cursor, int offset) {
        // All three int columns are NOT NULL, so only the id needs an isNull check.
        PieceItemSort entity = new PieceItemSort( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // pieceId
            cursor.getInt(offset + 2), // sort
            cursor.getInt(offset + 3) // backup
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PieceItemSort entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPieceId(cursor.getInt(offset + 1));
        entity.setSort(cursor.getInt(offset + 2));
        entity.setBackup(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PieceItemSort entity, long rowId) {
        // Stores the SQLite row id on the entity so that later updates and deletes can find the
        // row by its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PieceItemSort entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(PieceItemSort entity) {
        // Requires a non-null entity; getKey, by contrast, returns null for a null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
