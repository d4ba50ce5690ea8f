package com.zenmeza.readit.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id is chosen by the app (the shipped phrase data), not generated.
 */
@Entity(tableName = "phrases")
data class Phrase(
    @PrimaryKey val id: Long,
    val english: String,
    val japanese: String,
    val category: String,
    val exampleEn: String,
    val exampleJa: String,
    val isFavorite: Boolean = false,
    val createdAt: Long = 0,
)
