/*
 * Room queries for per-date study rows: a recent-first stream, single-date lookup, full list and a
 * date-keyed upsert.
 */
package com.zenmeza.readit.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface StudyLogDao {
    @Query("SELECT * FROM study_logs ORDER BY date DESC LIMIT :limit")
    fun recent(limit: Int): Flow<List<StudyLog>>

    @Query("SELECT * FROM study_logs WHERE date = :date LIMIT 1")
    suspend fun getByDate(date: String): StudyLog?

    @Query("SELECT * FROM study_logs ORDER BY date DESC")
    suspend fun all(): List<StudyLog>

    /**
     * REPLACE means a second write for the same date overwrites that day's row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(log: StudyLog)
}
