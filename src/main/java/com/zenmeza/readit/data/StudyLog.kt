/*
 * Room entity storing one study row per date, with the date string as primary key.
 */
package com.zenmeza.readit.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "study_logs")
data class StudyLog(
    @PrimaryKey val date: String,
    val durationMin: Int = 0,
    val phrasesStudied: Int = 0,
    val phase: Int = 1
)
