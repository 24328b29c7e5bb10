/*
 * Holds one app-wide repository that scopes every user query and update to a stored user id before
 * passing it to UserDao. The id starts empty. It is filled either by loadUserId, which copies it
 * from UserSession, or by insert, which takes it from the new user and also writes it to
 * UserSession. Any call made before one of these runs passes the empty id to the DAO. Each method
 * reads userId when it is called, so an observer obtained earlier keeps the id it was created
 * with.
 */
package repository

import android.content.Context
import com.dorrerix.focus.db.AppDatabase
import com.dorrerix.focus.model.User
import app.database.user.UserDao
import app.util.UserSession

class UserRepository private constructor(private val userDao: UserDao) {

    /**
     * Every DAO call in this class reads this value. It changes only in loadUserId and insert.
     */
    private var userId = ""

    /**
     * Call this after UserSession holds the logged-in id and before any query.
     */
    fun loadUserId() {
        userId = UserSession.userId
    }

    // 获取智慧数量(LiveData)
    fun getSeedCount() = userDao.observeTotalSeedAmount(userId)

    // 获取智慧数量
    suspend fun getSeedCountValue() = userDao.getTotalSeedAmount(userId)

    // 修改智慧数量
    suspend fun updateSeedCount(seedCount: Int) = userDao.updateTotalSeedAmount(userId, seedCount)

    // 获取今日专注时长
    suspend fun getTodayFocusTime() = userDao.getFocusTime(userId)

    // 修改今日专注时长
    suspend fun updateTodayFocusTime(focusTime: Int) = userDao.updateFocusTime(userId, focusTime)

    // 获取今日草坪数量
    suspend fun getTodayGrassAmount() = userDao.getGrassAmount(userId)

    // 修改今日草坪数量
    suspend fun updateTodayGrassAmount(grassAmount: Int) = userDao.updateGrassAmount(userId, grassAmount)

    // 获取头像
    fun getAvatar() = userDao.observeAppearanceUrl(userId)

    // 修改头像
    suspend fun updateAvatar(avatar: String) = userDao.updateAppearanceUrl(userId, avatar)

    // 获取微信名称
    fun getWxNickName() = userDao.observeWxNickname(userId)

    // 修改微信名称
    suspend fun updateWxNickName(wxNickName: String) = userDao.updateWxNickname(userId, wxNickName)

    // 获取昵称 (LiveData)
    fun getNickName() = userDao.observeNickname(userId)

    // 修改昵称
    suspend fun updateNickName(nickname: String) = userDao.updateNickname(userId, nickname)

    // 获取背景图 URL (LiveData)
    fun getBackground() = userDao.observeBackgroundUrl(userId)

    // 修改背景图 URL
    suspend fun updateBackground(background: String) = userDao.updateBackgroundUrl(userId, background)

    // 获取角色图URL (LiveData)
    fun getCharacter() = userDao.observeBigAppearanceUrl(userId)

    // 修改角色图URL
    suspend fun updateCharacter(character: String) = userDao.updateBigAppearanceUrl(userId, character)

    // 获取是否完善用户信息
    suspend fun isInfoComplete() = userDao.getPerfectInfo(userId)

    // 获取是否有成就奖励(LiveData)
    fun hasAchievementAward() = userDao.observeHasAchievementAward(userId)

    // 修改是否有成就奖励
    suspend fun updateHasAchievementAward(hasAchievementAward: Boolean) = userDao.updateHasAchievementAward(userId, hasAchievementAward)

    // 获取是否有未读消息
    fun hasUnreadMessage() = userDao.observeHasUnreadMessage(userId)

    // 修改是否有未读消息
    suspend fun updateHasUnreadMessage(hasUnreadMessage: Boolean) = userDao.updateHasUnreadMessage(userId, hasUnreadMessage)

    // 插入用户信息
    suspend fun insert(user: User) {
        // Both ids are updated before the row is written, so later calls here and other readers of
        // UserSession use the new user.
        this.userId = user.userId
        UserSession.userId = user.userId
        userDao.insertUser(user)
    }

    companion object {
        /**
         * Volatile makes an instance written by one thread visible to threads that read it outside
         * the lock.
         */
        @Volatile
        private var instance: UserRepository? = null
        fun getInstance(context: Context): UserRepository {
            // The check outside the lock skips locking once the instance exists. The second check
            // inside the lock stops two threads that both saw null from each creating an instance.
            if (instance == null) {
                synchronized(this) {
                    // The database is opened from the context of the first call only. Later calls
                    // ignore their context.
                    if (instance == null) instance = UserRepository(AppDatabase.getDatabase(context).userDao())
                }
            }
            return instance!!
        }
    }
}
