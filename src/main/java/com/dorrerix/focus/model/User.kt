package com.dorrerix.focus.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The user row of user_table and the user the server sends; the columns must match
 * AppDatabase_Impl's CREATE statement.
 */
@Entity(tableName = "user_table")
data class User(
    @PrimaryKey var userId: String = "",
    var backgroundUrl: String = "",
    var appearanceUrl: String = "",
    var focusTime: Int = 0,
    var grassAmount: Int = 0,
    var wxNickname: String = "",
    var nickname: String = "",
    var perfectInfo: Boolean = false,
    var totalSeedAmount: Int = 0,
    var bigAppearanceUrl: String = "",
    var hasUnreadMessage: Boolean = false,
    var hasAchievementAward: Boolean = false
)
