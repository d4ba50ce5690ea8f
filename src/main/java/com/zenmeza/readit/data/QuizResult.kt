/*
 * Row of quiz_results. Converters saves weakPhraseIds as comma-separated text, and an id of 0 lets
 * Room generate one.
 */
package com.zenmeza.readit.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "quiz_results")
data class QuizResult(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val quizMode: String,
    val score: Int,
    val total: Int,
    val weakPhraseIds: List<Long>,
    val createdAt: Long,
)
