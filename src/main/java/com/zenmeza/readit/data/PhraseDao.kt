/*
 * Room interface for the phrases table: it observes all phrases in id order, counts them, inserts
 * a batch and flips one favourite flag.
 */
package com.zenmeza.readit.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PhraseDao {
    @Query("SELECT * FROM phrases ORDER BY id")
    fun observeAll(): Flow<List<Phrase>>

    @Query("SELECT COUNT(*) FROM phrases")
    suspend fun count(): Int

    @Insert
    suspend fun insertAll(phrases: List<Phrase>)

    @Query("UPDATE phrases SET isFavorite = 1 - isFavorite WHERE id = :id")
    suspend fun toggleFavorite(id: Long)
}
