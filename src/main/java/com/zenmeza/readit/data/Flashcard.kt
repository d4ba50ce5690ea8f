package com.zenmeza.readit.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One card per phrase (unique phraseId); the SM-2 state that srs/Sm2 schedules.
 */
@Entity(tableName = "flashcards", indices = [Index(value = ["phraseId"], unique = true)])
data class Flashcard(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val phraseId: Long,
    val interval: Int = 0,
    val easeFactor: Double = 2.5,
    @ColumnInfo(name = "dueDate") val dueAt: Long,
    @ColumnInfo(name = "rating") val lastRating: Int = 0,
    val reviewCount: Int = 0,
)
