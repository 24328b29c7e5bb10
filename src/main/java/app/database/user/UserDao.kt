/*
 * Room access interface for the single table user_table, where every row-level call matches on
 * userId. Writes either replace a whole user row or set one column for one id. One-shot suspend
 * reads return a single column, while the observe methods return LiveData that Room re-queries
 * whenever user_table changes. An update for an id with no row changes nothing, because its WHERE
 * clause matches zero rows.
 */
package app.database.user

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorrerix.focus.model.User

@Dao
interface UserDao {
    /**
     * With REPLACE, inserting a user whose key already exists deletes the old row and writes the
     * new one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: User)

    /**
     * Has no WHERE clause, so every stored user is removed, not only the current one.
     */
    @Query("delete from user_table")
    suspend fun deleteAllUsers()

    /**
     * Each single-column update below sets one column for the matching userId and leaves the other
     * columns untouched. Being suspend, it must be called from a coroutine, and Room runs it off
     * the main thread.
     */
    @Query("update user_table set appearanceUrl =:avatar where userId=:id ")
    suspend fun updateAppearanceUrl(id: String, avatar: String)

    @Query("update user_table set bigAppearanceUrl =:character where userId=:id ")
    suspend fun updateBigAppearanceUrl(id: String, character: String)

    @Query("update user_table set backgroundUrl =:background where userId=:id ")
    suspend fun updateBackgroundUrl(id: String, background: String)

    /**
     * Sets an absolute count rather than adding to it. To increment, a caller must read first:
     * getTotalSeedAmount returns 10, then the caller writes 15.
     */
    @Query("update user_table set totalSeedAmount =:seedCount where userId=:id ")
    suspend fun updateTotalSeedAmount(id: String, seedCount: Int)

    @Query("update user_table set grassAmount =:grassAmount where userId=:id ")
    suspend fun updateGrassAmount(id: String, grassAmount: Int)

    @Query("update user_table set focusTime =:focusTime where userId=:id ")
    suspend fun updateFocusTime(id: String, focusTime: Int)

    @Query("update user_table set nickname =:name where userId=:id ")
    suspend fun updateNickname(id: String, name: String)

    @Query("update user_table set wxNickname =:wxNickname where userId=:id ")
    suspend fun updateWxNickname(id: String, wxNickname: String)

    @Query("update user_table set hasAchievementAward =:hasAchievementAward where userId=:id ")
    suspend fun updateHasAchievementAward(id: String, hasAchievementAward: Boolean)

    @Query("update user_table set hasUnreadMessage =:hasUnreadMessage where userId=:id ")
    suspend fun updateHasUnreadMessage(id: String, hasUnreadMessage: Boolean)

    @Query("select perfectInfo from user_table where userId=:id")
    suspend fun getPerfectInfo(id: String): Boolean

    @Query("select totalSeedAmount from user_table where userId=:id")
    suspend fun getTotalSeedAmount(id: String): Int

    /**
     * Runs the same query as getTotalSeedAmount but returns LiveData, so observers get a fresh
     * value after any write to user_table, including updateTotalSeedAmount.
     */
    @Query("select totalSeedAmount from user_table where userId=:id")
    fun observeTotalSeedAmount(id: String): LiveData<Int>

    @Query("select grassAmount from user_table where userId=:id")
    suspend fun getGrassAmount(id: String): Int

    @Query("select focusTime from user_table where userId=:id")
    suspend fun getFocusTime(id: String): Int

    /**
     * Room re-runs these observed queries itself and delivers results on the main thread while the
     * LiveData has an active observer.
     */
    @Query("select nickname from user_table where userId=:id")
    fun observeNickname(id: String): LiveData<String>

    @Query("select wxNickname from user_table where userId=:id")
    fun observeWxNickname(id: String): LiveData<String>

    @Query("select hasAchievementAward from user_table where userId=:id")
    fun observeHasAchievementAward(id: String): LiveData<Boolean>

    @Query("select backgroundUrl from user_table where userId=:id")
    fun observeBackgroundUrl(id: String): LiveData<String>

    @Query("select bigAppearanceUrl from user_table where userId=:id")
    fun observeBigAppearanceUrl(id: String): LiveData<String>

    @Query("select appearanceUrl from user_table where userId=:id")
    fun observeAppearanceUrl(id: String): LiveData<String>

    @Query("select hasUnreadMessage from user_table where userId=:id")
    fun observeHasUnreadMessage(id: String): LiveData<Boolean>

}
