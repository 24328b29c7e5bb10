/*
 * Room database implementation with a single table, user_table, keyed by userId and holding twelve
 * non-null columns. createOpenHelper wires a RoomOpenHelper delegate into the configured SQLite
 * helper factory, so table creation, destructive drops, open hooks and schema validation all run
 * from the helper's open path. Each delegate callback does the database's own work first and then
 * forwards to every entry of mCallbacks. userDao lazily builds one UserDaoImpl shared across
 * threads, and clearAllTables empties the table and must be called off the main thread.
 */
package com.dorrerix.focus.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.user.UserDao;
import app.database.user.UserDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The table name, the CREATE statement, the column map in onValidateSchema and the identity string must all
 * change together when the user table's columns change.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO; volatile so a thread that sees it non-null also sees a fully constructed
     * UserDaoImpl.
     */
    public volatile UserDao userDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The tracker watches only user_table; the two empty maps mean there are no shadow tables
        // and no views to track.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<String, Set<String>>(0), "user_table");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 is the schema version; RoomOpenHelper compares it with the version on
        // disk to decide between create, migrate or destructive drop.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // These columns must match the map built in onValidateSchema exactly, or onValidateSchema reports a mismatch.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`userId` TEXT NOT NULL, `backgroundUrl` TEXT NOT NULL, `appearanceUrl` TEXT NOT NULL, `focusTime` INTEGER NOT NULL, `grassAmount` INTEGER NOT NULL, `wxNickname` TEXT NOT NULL, `nickname` TEXT NOT NULL, `perfectInfo` INTEGER NOT NULL, `totalSeedAmount` INTEGER NOT NULL, `bigAppearanceUrl` TEXT NOT NULL, `hasUnreadMessage` INTEGER NOT NULL, `hasAchievementAward` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
                // room_master_table stores the identity hash in row 42; the same string is passed
                // to RoomOpenHelper below, which compares it with the stored value on open to
                // detect a schema that no longer matches.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b584a72b984677c4dbc79d243598d095')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // The table is dropped before each entry of mCallbacks has onDestructiveMigration called, so those callbacks see
                // it gone.
                _db.execSQL("DROP TABLE IF EXISTS `user_table`");
                // mCallbacks is null-checked before each loop; a null list means no callbacks are
                // notified.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Notifies each registered callback that the database was created; the delegate
                // has no further setup of its own here.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before internalInitInvalidationTracker(_db) and the mCallbacks callbacks run, so they all see the
                // database just opened.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any FTS content-sync triggers before migrations run, so migrations work
                // on the bare tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected shape of user_table; each Column is name, SQLite type, NOT
                // NULL flag, primary-key position, default value (none) and a source flag.
                final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(12);
                // userId is the only column with primary-key position 1; every other column has 0,
                // matching PRIMARY KEY(`userId`) in the CREATE statement.
                _columnsUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
                _columnsUser.put("backgroundUrl", new TableInfo.Column("backgroundUrl", "TEXT", true, 0, null, 1));
                _columnsUser.put("appearanceUrl", new TableInfo.Column("appearanceUrl", "TEXT", true, 0, null, 1));
                _columnsUser.put("focusTime", new TableInfo.Column("focusTime", "INTEGER", true, 0, null, 1));
                _columnsUser.put("grassAmount", new TableInfo.Column("grassAmount", "INTEGER", true, 0, null, 1));
                _columnsUser.put("wxNickname", new TableInfo.Column("wxNickname", "TEXT", true, 0, null, 1));
                _columnsUser.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, 1));
                _columnsUser.put("perfectInfo", new TableInfo.Column("perfectInfo", "INTEGER", true, 0, null, 1));
                _columnsUser.put("totalSeedAmount", new TableInfo.Column("totalSeedAmount", "INTEGER", true, 0, null, 1));
                _columnsUser.put("bigAppearanceUrl", new TableInfo.Column("bigAppearanceUrl", "TEXT", true, 0, null, 1));
                _columnsUser.put("hasUnreadMessage", new TableInfo.Column("hasUnreadMessage", "INTEGER", true, 0, null, 1));
                _columnsUser.put("hasAchievementAward", new TableInfo.Column("hasAchievementAward", "INTEGER", true, 0, null, 1));
                // Empty sets: the expected table has no foreign keys and no indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUser = new TableInfo("user_table", _columnsUser, _foreignKeysUser, _indicesUser);
                // Reads the table as it exists on disk, for comparison with the expected shape
                // built above.
                final TableInfo _existingUser = TableInfo.read(_db, "user_table");
                if (!_infoUser.equals(_existingUser)) {
                    // A mismatch returns an invalid result whose message prints the expected and
                    // found shapes side by side; RoomOpenHelper makes the open fail on an invalid
                    // result.
                    return new RoomOpenHelper.ValidationResult(false, "user_table(com.dorrerix.focus.model.User).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Nothing runs after migrations in this schema.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "b584a72b984677c4dbc79d243598d095", "7623840a869f036bc3eb9ae3248a2242");
        // The Room configuration supplies the context and file name; the helper factory from that
        // same configuration builds the real SQLite helper, which opens the file on first use with
        // _openCallback handling create, upgrade and open.
        final SupportSQLiteOpenHelper.Configuration _sqLiteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqLiteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // The DELETE runs between super.beginTransaction() and super.setTransactionSuccessful(). super.endTransaction() sits in finally, so it runs
        // even if the DELETE throws.
        super.assertNotMainThread();
        // getWritableDatabase opens the database if needed, which can run the create, validate and
        // open callbacks above.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `user_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint writes the log back into the main file before VACUUM; the
            // returned cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM rebuilds the file to reclaim the space the DELETE freed, and runs only when
            // inTransaction() returns false.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public UserDao userDao() {
        // Double-checked locking: the volatile read skips the lock once the DAO exists, and the
        // second check inside synchronized stops two threads from each building one.
        if (userDao != null) {
            return userDao;
        } else {
            synchronized(this) {
                if(userDao == null) {
                    userDao = new UserDaoImpl(this);
                }
                return userDao;
            }
        }
    }
}
