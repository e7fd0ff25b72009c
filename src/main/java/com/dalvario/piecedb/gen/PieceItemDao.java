/*
 * Maps PieceItem objects to rows of the PIECE_ITEM table and back, keyed by a nullable Long id.
 * createTable and dropTable handle the DDL, the two bindValues overloads write an entity into a
 * prepared statement, and readKey and the readEntity methods rebuild values from a cursor row. All
 * of them rely on one column order, the ordinal of each Properties entry: cursor offset plus n
 * reads ordinal n, and statement parameter n+1 writes it. After an insert, updateKeyAfterInsert
 * copies the SQLite row id back onto the entity.
 */
package com.dalvario.piecedb.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvario.piecedb.bean.PieceItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PIECE_ITEM".
*/
public class PieceItemDao extends AbstractDao<PieceItem, Long> {

    public static final String TABLENAME = "PIECE_ITEM";

    /**
     * Properties of entity PieceItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fifth argument is the column name, so this key is stored as "Id" while the other
         * columns use snake case; queries built from these constants pick up the exact names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        public final static Property PieceId = new Property(1, int.class, "pieceId", false, "piece_id");
        public final static Property PieceName = new Property(2, String.class, "pieceName", false, "piece_name");
        public final static Property PiecePrice = new Property(3, double.class, "piecePrice", false, "piece_price");
        public final static Property EffectiveDate = new Property(4, String.class, "effectiveDate", false, "effective_date");
        public final static Property Invalidated = new Property(5, int.class, "invalidated", false, "invalidated");
        public final static Property InvalidateDate = new Property(6, String.class, "invalidateDate", false, "invalidate_date");
        public final static Property Deleted = new Property(7, int.class, "deleted", false, "deleted");
        public final static Property Backup = new Property(8, int.class, "backup", false, "backup");
        /**
         * Changing or reordering an ordinal here needs the same change in createTable, both
         * bindValues methods and both readEntity methods.
         */
        public final static Property Reason = new Property(9, int.class, "reason", false, "reason");
    }


    public PieceItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the three CREATE INDEX statements below, so a repeated call with
        // ifNotExists true skips the table and its indexes alike.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PIECE_ITEM\" (" + //
                "\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"piece_id\" INTEGER NOT NULL ," + // 1: pieceId
                "\"piece_name\" TEXT," + // 2: pieceName
                "\"piece_price\" REAL NOT NULL ," + // 3: piecePrice
                "\"effective_date\" TEXT," + // 4: effectiveDate
                "\"invalidated\" INTEGER NOT NULL ," + // 5: invalidated
                "\"invalidate_date\" TEXT," + // 6: invalidateDate
                "\"deleted\" INTEGER NOT NULL ," + // 7: deleted
                "\"backup\" INTEGER NOT NULL ," + // 8: backup
                "\"reason\" INTEGER NOT NULL );"); // 9: reason
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_PIECE_ITEM_piece_id ON \"PIECE_ITEM\"" +
                " (\"piece_id\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_PIECE_ITEM_piece_name ON \"PIECE_ITEM\"" +
                " (\"piece_name\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_PIECE_ITEM_backup ON \"PIECE_ITEM\"" +
                " (\"backup\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes a table's indexes along with the table, so no separate index drops are
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIECE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PieceItem entity) {
        // Clearing comes first because statements are reused: a null field is simply left unbound,
        // and only this clear makes that parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the INTEGER PRIMARY KEY AUTOINCREMENT column gets
        // a fresh row id on insert; an entity with no id might, for example, be stored as row 12.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters are the ordinal plus one because SQLite binds are 1-based: pieceId has
        // ordinal 1 and goes to parameter 2, and reason, ordinal 9, goes to parameter 10.
        stmt.bindLong(2, entity.getPieceId());
 
        String pieceName = entity.getPieceName();
        if (pieceName != null) {
            stmt.bindString(3, pieceName);
        }
        stmt.bindDouble(4, entity.getPiecePrice());
 
        String effectiveDate = entity.getEffectiveDate();
        if (effectiveDate != null) {
            stmt.bindString(5, effectiveDate);
        }
        stmt.bindLong(6, entity.getInvalidated());
 
        String invalidateDate = entity.getInvalidateDate();
        if (invalidateDate != null) {
            stmt.bindString(7, invalidateDate);
        }
        stmt.bindLong(8, entity.getDeleted());
        stmt.bindLong(9, entity.getBackup());
        stmt.bindLong(10, entity.getReason());
    }

    /**
     * Mirrors the DatabaseStatement overload for the raw Android statement type; the two must bind
     * identical positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PieceItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPieceId());
 
        String pieceName = entity.getPieceName();
        if (pieceName != null) {
            stmt.bindString(3, pieceName);
        }
        stmt.bindDouble(4, entity.getPiecePrice());
 
        String effectiveDate = entity.getEffectiveDate();
        if (effectiveDate != null) {
            stmt.bindString(5, effectiveDate);
        }
        stmt.bindLong(6, entity.getInvalidated());
 
        String invalidateDate = entity.getInvalidateDate();
        if (invalidateDate != null) {
            stmt.bindString(7, invalidateDate);
        }
        stmt.bindLong(8, entity.getDeleted());
        stmt.bindLong(9, entity.getBackup());
        stmt.bindLong(10, entity.getReason());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the index of this entity's first column in the cursor, so the row can be read
        // even when its columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PieceItem readEntity(Cursor cursor, int offset) {
        // The id and the text columns go through isNull so that SQL NULL becomes Java null; the
        // int and double columns are declared NOT NULL and are read directly.
        PieceItem entity = new PieceItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // pieceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pieceName
            cursor.getDouble(offset + 3), // piecePrice
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // effectiveDate
            cursor.getInt(offset + 5), // invalidated
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // invalidateDate
            cursor.getInt(offset + 7), // deleted
            cursor.getInt(offset + 8), // backup
            cursor.getInt(offset + 9) // reason
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PieceItem entity, int offset) {
        // Fills an existing instance in place, with the same null handling as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPieceId(cursor.getInt(offset + 1));
        entity.setPieceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPiecePrice(cursor.getDouble(offset + 3));
        entity.setEffectiveDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInvalidated(cursor.getInt(offset + 5));
        entity.setInvalidateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeleted(cursor.getInt(offset + 7));
        entity.setBackup(cursor.getInt(offset + 8));
        entity.setReason(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PieceItem entity, long rowId) {
        // rowId is the value SQLite assigned; writing it back makes getKey and hasKey see the
        // stored key, so an insert that returns 12 sets the id to 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PieceItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(PieceItem entity) {
        // Expects a non-null entity, unlike getKey, which returns null for a null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refresh an existing instance through the
        // three-argument readEntity.
        return true;
    }
    
}
