/*
 * Declares the Room database over the six entity tables at schema version 2, and exposes one DAO
 * per table.
 */
package com.zenmeza.readit.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [Phrase::class, Flashcard::class, ReviewLog::class, QuizResult::class, StudyLog::class, UserProgress::class],
    version = 2,
)
/**
 * Converters stores list columns such as QuizResult.weakPhraseIds, a List<Long>, as
 * comma-separated text.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun phraseDao(): PhraseDao
    abstract fun flashcardDao(): FlashcardDao
    abstract fun reviewLogDao(): ReviewLogDao
    abstract fun quizResultDao(): QuizResultDao
    abstract fun studyLogDao(): StudyLogDao
    abstract fun userProgressDao(): UserProgressDao
}
