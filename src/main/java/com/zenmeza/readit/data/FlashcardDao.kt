/*
 * Room interface for the flashcards table: it inserts new cards, saves rescheduled ones, and reads
 * the due queue and counts.
 */
package com.zenmeza.readit.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface FlashcardDao {
    /**
     * A card for a phrase that already has one is skipped (the unique phraseId index).
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(cards: List<Flashcard>)

    @Update
    suspend fun update(card: Flashcard)

    /**
     * Earliest due date first, so when more cards are due than limit allows, the longest-overdue
     * ones are served.
     */
    @Query("SELECT * FROM flashcards WHERE dueDate <= :now ORDER BY dueDate ASC LIMIT :limit")
    suspend fun due(now: Long, limit: Int): List<Flashcard>

    /**
     * The count is fixed to the now passed in: the flow re-runs when the table changes, but not as
     * time passes.
     */
    @Query("SELECT COUNT(*) FROM flashcards WHERE dueDate <= :now")
    fun observeDueCount(now: Long): Flow<Int>

    @Query("SELECT COUNT(*) FROM flashcards WHERE reviewCount > 0")
    suspend fun countReviewed(): Int
}
