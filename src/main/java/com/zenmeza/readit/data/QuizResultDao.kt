/*
 * Room interface for quiz_results. insert returns the new row id, and results are read newest
 * first, either as a limited live flow or in full once.
 */
package com.zenmeza.readit.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface QuizResultDao {
    @Insert
    suspend fun insert(result: QuizResult): Long

    @Query("SELECT * FROM quiz_results ORDER BY createdAt DESC LIMIT :limit")
    fun recent(limit: Int): Flow<List<QuizResult>>

    @Query("SELECT * FROM quiz_results ORDER BY createdAt DESC")
    suspend fun all(): List<QuizResult>
}
