/*
 * Room entity for one progress row, fixed at id 1, holding the current phase, streak, phrase total
 * and dates.
 */
package com.zenmeza.readit.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_progress")
data class UserProgress(
    @PrimaryKey val id: Int = 1,  // single row
    val currentPhase: Int = 1,
    val streakDays: Int = 0,
    val totalPhrases: Int = 0,
    val lastStudyDate: String = "",
    val phaseStartDate: Long = 0
)
