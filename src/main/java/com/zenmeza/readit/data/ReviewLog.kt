/*
 * Defines one review_logs row: a single rating given to a phrase, with its answer time, session id
 * and retry flag.
 */
package com.zenmeza.readit.data

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Cascade removes a phrase's logs when the phrase is deleted; the two indexes serve lookups by
 * phrase and by session.
 */
@Entity(
    tableName = "review_logs",
    foreignKeys = [ForeignKey(
        entity = Phrase::class,
        parentColumns = ["id"],
        childColumns = ["phraseId"],
        onDelete = ForeignKey.CASCADE,
    )],
    indices = [Index("phraseId"), Index("sessionId")],
)
data class ReviewLog(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val phraseId: Long,
    val rating: Int,
    val answeredAt: Long,
    val sessionId: Long,
    val isRetry: Boolean = false,
)
