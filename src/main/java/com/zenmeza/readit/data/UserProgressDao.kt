/*
 * Room access to the single progress row with id 1, as a live Flow or a one-shot read.
 */
package com.zenmeza.readit.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface UserProgressDao {
    /**
     * Emits null until the row is first written.
     */
    @Query("SELECT * FROM user_progress WHERE id = 1 LIMIT 1")
    fun observe(): Flow<UserProgress?>

    @Query("SELECT * FROM user_progress WHERE id = 1 LIMIT 1")
    suspend fun get(): UserProgress?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(progress: UserProgress)
}
