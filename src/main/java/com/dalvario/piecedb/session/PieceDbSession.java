package com.dalvario.piecedb.session;

import android.content.Context;

import com.dalvario.common.base.app.AppInitializer;
import com.dalvario.piecedb.gen.DaoMaster;
import com.dalvario.piecedb.gen.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Opens the app's database and its greenDAO session.
 */
public class PieceDbSession {
    private static final String DB_NAME = "piece.db";

    public DaoSession daoSession;
    public Database database;

    public PieceDbSession() {
        database = new PieceOpenHelper(AppInitializer.getInstance().getApplication(), DB_NAME)
                .getWritableDb();
        // No identity scope: every query returns fresh entities, so an entity a screen changes
        // and does not save never shows up in later reads.
        daoSession = new DaoMaster(database).newSession(IdentityScopeType.None);
    }

    static class PieceOpenHelper extends DaoMaster.OpenHelper {
        PieceOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Keeps the stored data and adds the tables an older version lacks.
            DaoMaster.createAllTables(db, true);
        }
    }
}
