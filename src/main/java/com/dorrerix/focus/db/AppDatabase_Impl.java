package com.dorrerix.focus.db;

import e.v.a1.h_2;
import e.v.f_2;
import e.v.j0;
import e.v.w;
import e.x.a.c_2;
import e.x.a.d_2;

import app.database.user.UserDao;
import app.database.user.UserDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The table name, the CREATE statement, the column map in g and the identity string must all
 * change together when the user table's columns change.
 */
public final class AppDatabase_Impl extends AppDatabase {
    public volatile UserDao userDao;

    @Override
    public w f() {
        // user_table is the only table listed here; a new table has to be added here too.
        return new w(this, new HashMap<>(0), new HashMap<String, Set<String>>(0), "user_table");
    }

    @Override
    public d_2 a(f_2 configuration) {
        j0 _openCallback = new j0(configuration, new j0.a(1) {
            @Override
            public void a(c_2 _db) {
                // These columns must match the map built in g exactly, or g reports a mismatch.
                _db.b("CREATE TABLE IF NOT EXISTS `user_table` (`userId` TEXT NOT NULL, `backgroundUrl` TEXT NOT NULL, `appearanceUrl` TEXT NOT NULL, `focusTime` INTEGER NOT NULL, `grassAmount` INTEGER NOT NULL, `wxNickname` TEXT NOT NULL, `nickname` TEXT NOT NULL, `perfectInfo` INTEGER NOT NULL, `totalSeedAmount` INTEGER NOT NULL, `bigAppearanceUrl` TEXT NOT NULL, `hasUnreadMessage` INTEGER NOT NULL, `hasAchievementAward` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
                _db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This string is the same as the first string argument passed after the callback;
                // change both together.
                _db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b584a72b984677c4dbc79d243598d095')");
            }

            @Override
            public void b(c_2 _db) {
                // The table is dropped before each entry of h has b called, so those callbacks see
                // it gone.
                _db.b("DROP TABLE IF EXISTS `user_table`");
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void c(c_2 _db) {
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(c_2 _db) {
                // a is assigned before a(_db) and the h callbacks run, so they all see the
                // database just opened.
                AppDatabase_Impl.this.a = _db;
                AppDatabase_Impl.this.a(_db);
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void f(c_2 _db) {
                e.v.a1.c_2.a(_db);
            }

            @Override
            public j0.b g(c_2 _db) {
                // Twelve entries, one per column in the CREATE statement. Only userId has 1 as the
                // fourth argument, matching PRIMARY KEY(userId).
                final HashMap<String, h_2.a> _columnsUser = new HashMap<String, h_2.a>(12);
                _columnsUser.put("userId", new h_2.a("userId", "TEXT", true, 1, null, 1));
                _columnsUser.put("backgroundUrl", new h_2.a("backgroundUrl", "TEXT", true, 0, null, 1));
                _columnsUser.put("appearanceUrl", new h_2.a("appearanceUrl", "TEXT", true, 0, null, 1));
                _columnsUser.put("focusTime", new h_2.a("focusTime", "INTEGER", true, 0, null, 1));
                _columnsUser.put("grassAmount", new h_2.a("grassAmount", "INTEGER", true, 0, null, 1));
                _columnsUser.put("wxNickname", new h_2.a("wxNickname", "TEXT", true, 0, null, 1));
                _columnsUser.put("nickname", new h_2.a("nickname", "TEXT", true, 0, null, 1));
                _columnsUser.put("perfectInfo", new h_2.a("perfectInfo", "INTEGER", true, 0, null, 1));
                _columnsUser.put("totalSeedAmount", new h_2.a("totalSeedAmount", "INTEGER", true, 0, null, 1));
                _columnsUser.put("bigAppearanceUrl", new h_2.a("bigAppearanceUrl", "TEXT", true, 0, null, 1));
                _columnsUser.put("hasUnreadMessage", new h_2.a("hasUnreadMessage", "INTEGER", true, 0, null, 1));
                _columnsUser.put("hasAchievementAward", new h_2.a("hasAchievementAward", "INTEGER", true, 0, null, 1));
                final HashSet<h_2.b> _foreignKeysUser = new HashSet<h_2.b>(0);
                final HashSet<h_2.d_2> _indicesUser = new HashSet<h_2.d_2>(0);
                final h_2 _infoUser = new h_2("user_table", _columnsUser, _foreignKeysUser, _indicesUser);
                final h_2 _existingUser = h_2.a(_db, "user_table");
                // On a mismatch, the message lists both the expected and the found table so the
                // differing column can be spotted. A match returns true with no message.
                if (!_infoUser.equals(_existingUser)) {
                    return new j0.b(false, "user_table(com.dorrerix.focus.model.User).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
                return new j0.b(true, null);
            }

            @Override
            public void e(c_2 _db) {
            }
        }, "b584a72b984677c4dbc79d243598d095", "7623840a869f036bc3eb9ae3248a2242");
        final d_2.b _sqLiteConfig = d_2.b.a(configuration.b)
                .a(configuration.c)
                .a(_openCallback)
                .a();
        final d_2 _helper = configuration.a.a(_sqLiteConfig);
        return _helper;
    }

    @Override
    public void d() {
        // The DELETE runs between super.c() and super.q(). super.g() sits in finally, so it runs
        // even if the DELETE throws.
        super.a();
        final c_2 _db = super.k().b();
        try {
            super.c();
            _db.b("DELETE FROM `user_table`");
            super.q();
        } finally {
            super.g();
            // The checkpoint result is closed right away; only its side effect is wanted.
            _db.d("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM rebuilds the file to reclaim the space the DELETE freed, and runs only when
            // H() returns false.
            if (!_db.H()) {
                _db.b("VACUUM");
            }
        }
    }

    @Override
    public UserDao userDao() {
        // Double-checked locking: the volatile field lets other threads see a fully built instance
        // without taking the lock. The second check inside the lock stops two threads from each
        // creating one.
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
