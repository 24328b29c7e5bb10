/*
 * Reads and writes rows of the SQLite table user_table through Room, implementing UserDao. The
 * constructor builds one reusable statement holder per write: an insert-or-replace for whole User
 * rows, one update per column keyed by userId, and a delete-all. Each suspending write acquires
 * its holder, binds values, runs it inside an explicit transaction through CoroutinesRoom.execute,
 * and releases the holder in a finally block. Reads bind the userId into a pooled RoomSQLiteQuery
 * and either run it once on a coroutine, releasing it afterwards, or give it to the invalidation
 * tracker as a LiveData source that reruns whenever user_table changes. Every member works against
 * the single RoomDatabase passed to the constructor.
 */
package app.database.user;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorrerix.focus.model.User;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every field is public and final and is set once in the constructor, so one instance serves all
 * calls, and the statement holders are shared by concurrent callers of the same method; that
 * sharing is why each acquire is paired with a release in a finally block.
 */
public final class UserDaoImpl implements UserDao {

  /**
   * Shared by every adapter and statement built in the constructor, and used directly for
   * transactions, cursors and the invalidation tracker.
   */
  public final RoomDatabase database;

  /**
   * Writes a whole User row; insertUser is its only caller in this class.
   */
  public final EntityInsertionAdapter<User> userInsertionAdapter;

  /**
   * Each SharedSQLiteStatement field wraps one fixed SQL string: acquire() hands out a compiled
   * statement, reusing the cached one when no other caller holds it, and release() must follow so
   * later callers can reuse it.
   */
  public final SharedSQLiteStatement updateAppearanceUrlStatement;

  public final SharedSQLiteStatement updateNicknameStatement;

  public final SharedSQLiteStatement updateWxNicknameStatement;

  public final SharedSQLiteStatement updateBigAppearanceUrlStatement;

  public final SharedSQLiteStatement updateTotalSeedAmountStatement;

  public final SharedSQLiteStatement updateFocusTimeStatement;

  public final SharedSQLiteStatement updateGrassAmountStatement;

  public final SharedSQLiteStatement updateHasAchievementAwardStatement;

  public final SharedSQLiteStatement updateHasUnreadMessageStatement;

  public final SharedSQLiteStatement updateBackgroundUrlStatement;

  /**
   * The SQL has no placeholders, so deleteAllUsers acquires and executes it without binding
   * anything.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  /**
   * Only builds the statement holders; createQuery on each is not called until that holder is
   * first acquired or, for the adapter, first used to insert.
   */
  public UserDaoImpl(final RoomDatabase __db) {
    this.database = __db;
    this.userInsertionAdapter = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that conflicts on a primary or unique key delete the old row
        // and write this one, so inserting a User that is already stored overwrites all twelve
        // columns instead of failing.
        return "INSERT OR REPLACE INTO `user_table` (`userId`,`backgroundUrl`,`appearanceUrl`,`focusTime`,`grassAmount`,`wxNickname`,`nickname`,`perfectInfo`,`totalSeedAmount`,`bigAppearanceUrl`,`hasUnreadMessage`,`hasAchievementAward`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder indexes 1 to 12 follow the column order in the INSERT string above; adding,
      // removing or reordering a column means changing both the query and every index here.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final User value) {
        // Each nullable text column gets an explicit NULL branch because bindString is not given a
        // null value; a null getter result therefore stores SQL NULL.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getBackgroundUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBackgroundUrl());
        }
        if (value.getAppearanceUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppearanceUrl());
        }
        // focusTime and grassAmount are bound with no null branch; their values go in as 64-bit
        // integers.
        stmt.bindLong(4, value.getFocusTime());
        stmt.bindLong(5, value.getGrassAmount());
        if (value.getWxNickname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWxNickname());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNickname());
        }
        // Booleans are stored as integers: true binds 1 and false binds 0, and the readers below
        // turn any nonzero value back into true.
        final int _tmp = value.getPerfectInfo() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getTotalSeedAmount());
        if (value.getBigAppearanceUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBigAppearanceUrl());
        }
        final int _tmp_1 = value.getHasUnreadMessage() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2 = value.getHasAchievementAward() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
      }
    };
    // The column updates built from here on all take the new value as parameter 1 and the userId
    // as parameter 2; an update whose userId matches no row changes nothing and raises no error.
    this.updateAppearanceUrlStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update user_table set appearanceUrl =? where userId=? ";
        return _query;
      }
    };
    this.updateNicknameStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update user_table set nickname =? where userId=? ";
        return _query;
      }
    };
    this.updateWxNicknameStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update user_table set wxNickname =? where userId=? ";
        return _query;
      }
    };
    this.updateBigAppearanceUrlStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update user_table set bigAppearanceUrl =? where userId=? ";
        return _query;
      }
    };
    this.updateTotalSeedAmountStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update user_table set totalSeedAmount =? where userId=? ";
        return _query;
      }
    };
    this.updateFocusTimeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update user_table set focusTime =? where userId=? ";
        return _query;
      }
    };
    this.updateGrassAmountStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update user_table set grassAmount =? where userId=? ";
        return _query;
      }
    };
    this.updateHasAchievementAwardStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update user_table set hasAchievementAward =? where userId=? ";
        return _query;
      }
    };
    this.updateHasUnreadMessageStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update user_table set hasUnreadMessage =? where userId=? ";
        return _query;
      }
    };
    this.updateBackgroundUrlStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update user_table set backgroundUrl =? where userId=? ";
        return _query;
      }
    };
    // Has no WHERE clause, so it empties the table of every user, not just one.
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from user_table";
        return _query;
      }
    };
  }

  /**
   * Suspending insert: CoroutinesRoom.execute with true runs the callable on Room's transaction
   * executor and resumes $completion with Unit; the Object return follows the Kotlin
   * suspend-function convention.
   */
  @Override
  public Object insertUser(final User user, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // endTransaction commits only if setTransactionSuccessful ran first; if insert throws,
        // that call is skipped and the finally block rolls the transaction back.
        database.beginTransaction();
        try {
          // The adapter acquires its statement, calls bind with this user, and executes the INSERT
          // OR REPLACE.
          userInsertionAdapter.insert(user);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Changes only the nickname column of the row whose userId matches; wxNickname is a separate
   * column left untouched.
   */
  @Override
  public Object updateNickname(final String userId, final String nickname,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Values are bound in the order of the placeholders in the SQL, new nickname first and
        // userId second; swapping them would write the userId into nickname.
        final SupportSQLiteStatement _stmt = updateNicknameStatement.acquire();
        if (nickname == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, nickname);
        }
        // A null userId binds NULL, and userId=NULL is never true in SQL, so such a call updates
        // zero rows instead of every row.
        if (userId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, userId);
        }
        database.beginTransaction();
        try {
          // Returns the number of changed rows, which is discarded, so a missing user is
          // indistinguishable from a successful update to the caller.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          // Released after the transaction ends and inside finally, so the shared statement goes
          // back to its holder even when the update throws.
          updateNicknameStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Same acquire, bind, transaction and release sequence as updateNickname, but for
   * bigAppearanceUrl only; appearanceUrl is a separate column with its own update method.
   */
  @Override
  public Object updateBigAppearanceUrl(final String userId, final String bigAppearanceUrl,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateBigAppearanceUrlStatement.acquire();
        if (bigAppearanceUrl == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, bigAppearanceUrl);
        }
        if (userId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, userId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateBigAppearanceUrlStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Writes wxNickname only; observeWxNickname reads this column back, and nickname is unaffected.
   */
  @Override
  public Object updateWxNickname(final String userId, final String wxNickname,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateWxNicknameStatement.acquire();
        if (wxNickname == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, wxNickname);
        }
        if (userId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, userId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateWxNicknameStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Writes backgroundUrl only; the change invalidates user_table, so any LiveData from
   * observeBackgroundUrl reruns its query.
   */
  @Override
  public Object updateBackgroundUrl(final String userId, final String backgroundUrl,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateBackgroundUrlStatement.acquire();
        if (backgroundUrl == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, backgroundUrl);
        }
        if (userId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, userId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateBackgroundUrlStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * The userId is bound once, here, so the returned LiveData always follows that one user; a
   * different user needs a new call.
   */
  @Override
  public LiveData<String> observeWxNickname(final String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select wxNickname from user_table where userId=?", 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    // createLiveData reruns the callable each time user_table is invalidated while the LiveData is
    // active; false means each rerun is not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"user_table"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final String _result;
          // With no matching row the result is null; with a row whose wxNickname is NULL it is
          // also null, so the caller cannot tell the two cases apart.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage-collected, because the
      // LiveData may rerun it for as long as it exists; releasing it after the first run would let
      // the pool reuse it while still bound to this userId.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Three-state result: null when no row matches or the stored value is NULL, otherwise true for
   * any nonzero integer; for example stored 1 gives true and stored 0 gives false.
   */
  @Override
  public LiveData<Boolean> observeHasUnreadMessage(final String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select hasUnreadMessage from user_table where userId=?", 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return database.getInvalidationTracker().createLiveData(new String[]{"user_table"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // isNull is checked before getInt because getInt has no way to report NULL, and
            // without this check a NULL would come back as false instead of null.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // The Integer is mapped to Boolean only when present, keeping null distinct from
            // false.
            if (_tmp == null) {
              _result = null;
            } else {
              _result = _tmp != 0;
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same three-state Boolean mapping as observeHasUnreadMessage, applied to hasAchievementAward
   * and rerun on every change to user_table.
   */
  @Override
  public LiveData<Boolean> observeHasAchievementAward(final String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select hasAchievementAward from user_table where userId=?", 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return database.getInvalidationTracker().createLiveData(new String[]{"user_table"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            if (_tmp == null) {
              _result = null;
            } else {
              _result = _tmp != 0;
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Writes appearanceUrl only; the row keeps its bigAppearanceUrl, which updateBigAppearanceUrl
   * sets separately.
   */
  @Override
  public Object updateAppearanceUrl(final String userId, final String appearanceUrl,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateAppearanceUrlStatement.acquire();
        if (appearanceUrl == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, appearanceUrl);
        }
        if (userId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, userId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateAppearanceUrlStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * The int is widened to a long for bindLong and needs no null branch; only the userId can bind
   * NULL.
   */
  @Override
  public Object updateFocusTime(final String userId, final int focusTime,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateFocusTimeStatement.acquire();
        // Parameter 1 is the new focusTime; the value replaces the stored one rather than adding
        // to it, so a caller that wants a running total must read getFocusTime first and add to
        // it.
        _stmt.bindLong(1, focusTime);
        if (userId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, userId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateFocusTimeStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Overwrites grassAmount with the given value; getGrassAmount reads it back once, and no
   * observer for it exists here.
   */
  @Override
  public Object updateGrassAmount(final String userId, final int grassAmount,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateGrassAmountStatement.acquire();
        _stmt.bindLong(1, grassAmount);
        if (userId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, userId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateGrassAmountStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Observes the nickname column, not wxNickname; it emits null when no row matches or the column
   * is NULL.
   */
  @Override
  public LiveData<String> observeNickname(final String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select nickname from user_table where userId=?", 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return database.getInvalidationTracker().createLiveData(new String[]{"user_table"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes bigAppearanceUrl with the same null rules as observeNickname, rerunning whenever any
   * column of user_table changes, not only this one.
   */
  @Override
  public LiveData<String> observeBigAppearanceUrl(final String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select bigAppearanceUrl from user_table where userId=?", 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return database.getInvalidationTracker().createLiveData(new String[]{"user_table"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Replaces totalSeedAmount; observeTotalSeedAmount emits the new value after the write commits,
   * and getTotalSeedAmount reads it once.
   */
  @Override
  public Object updateTotalSeedAmount(final String userId, final int totalSeedAmount,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateTotalSeedAmountStatement.acquire();
        _stmt.bindLong(1, totalSeedAmount);
        if (userId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, userId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateTotalSeedAmountStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Observes appearanceUrl; since invalidation is per table, an update to an unrelated column,
   * such as grassAmount, also reruns this query and emits an unchanged value.
   */
  @Override
  public LiveData<String> observeAppearanceUrl(final String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select appearanceUrl from user_table where userId=?", 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return database.getInvalidationTracker().createLiveData(new String[]{"user_table"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Stores the flag as 1 or 0 so observeHasUnreadMessage reads it back as true or false.
   */
  @Override
  public Object updateHasUnreadMessage(final String userId, final boolean hasUnreadMessage,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateHasUnreadMessageStatement.acquire();
        // true becomes 1 and false becomes 0, matching what the insert adapter stores for the same
        // column.
        final int _tmp = hasUnreadMessage ? 1 : 0;
        _stmt.bindLong(1, _tmp);
        if (userId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, userId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateHasUnreadMessageStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Same encoding as updateHasUnreadMessage, written to hasAchievementAward and read back by
   * observeHasAchievementAward.
   */
  @Override
  public Object updateHasAchievementAward(final String userId, final boolean hasAchievementAward,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateHasAchievementAwardStatement.acquire();
        final int _tmp = hasAchievementAward ? 1 : 0;
        _stmt.bindLong(1, _tmp);
        if (userId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, userId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateHasAchievementAwardStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Uses the same SQL as getTotalSeedAmount, but through the invalidation tracker, so it keeps
   * emitting after every change to user_table instead of reading once.
   */
  @Override
  public LiveData<Integer> observeTotalSeedAmount(final String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select totalSeedAmount from user_table where userId=?", 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return database.getInvalidationTracker().createLiveData(new String[]{"user_table"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // Unlike the Boolean readers the integer is passed through unchanged; for example a
            // stored 250 is emitted as 250, and a NULL or missing row as null.
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Removes every row in one transaction; observers of user_table then rerun and, with no rows
   * left, emit null.
   */
  @Override
  public Object deleteAllUsers(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * One-shot suspending read; the query is bound to userId before execute, so the callable only
   * has to run it.
   */
  @Override
  public Object getTotalSeedAmount(final String userId, final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select totalSeedAmount from user_table where userId=?", 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    // false runs the read without a transaction on Room's query executor; a read needs no
    // rollback.
    return CoroutinesRoom.execute(database, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released right after the single run, unlike the LiveData queries, because this
          // callable never runs again.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns null when no row matches the userId or when grassAmount is NULL; otherwise the stored
   * integer.
   */
  @Override
  public Object getGrassAmount(final String userId, final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select grassAmount from user_table where userId=?", 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return CoroutinesRoom.execute(database, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Same one-shot pattern as getGrassAmount for focusTime; a null userId matches no row, so the
   * result is null.
   */
  @Override
  public Object getFocusTime(final String userId, final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select focusTime from user_table where userId=?", 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return CoroutinesRoom.execute(database, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * perfectInfo is written only by insertUser in this class, since no update method here touches
   * it; the result is true for any nonzero value, false for 0, and null for a missing row or NULL
   * value.
   */
  @Override
  public Object getPerfectInfo(final String userId, final Continuation<? super Boolean> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select perfectInfo from user_table where userId=?", 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return CoroutinesRoom.execute(database, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            if (_tmp == null) {
              _result = null;
            } else {
              _result = _tmp != 0;
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Observes backgroundUrl under the same rules as the other String observers, with the pooled
   * query held until the callable is garbage-collected.
   */
  @Override
  public LiveData<String> observeBackgroundUrl(final String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select backgroundUrl from user_table where userId=?", 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return database.getInvalidationTracker().createLiveData(new String[]{"user_table"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
