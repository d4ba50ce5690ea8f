package com.zenmeza.readit.data

import com.zenmeza.readit.srs.Sm2
import com.zenmeza.readit.srs.Sm2Rating
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** The local date (yyyy-MM-dd) of [millis], the key of study_logs and UserProgress.lastStudyDate. */
fun dateOf(millis: Long): String = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toString()

class ReadItRepository(db: AppDatabase) {
    private val phrases = db.phraseDao()
    private val flashcards = db.flashcardDao()
    private val reviewLogs = db.reviewLogDao()
    private val quizResults = db.quizResultDao()
    private val studyLogs = db.studyLogDao()
    private val userProgress = db.userProgressDao()

    /**
     * First start: with an empty phrase table, inserts the shipped phrases ([data]: one phrase a
     * line, id, english, japanese, category, exampleEn, exampleJa separated by tabs), each with its
     * card due at once.
     */
    suspend fun loadPhrasesIfEmpty(data: String, now: Long = System.currentTimeMillis()) {
        // Any existing phrase ends the load, so favourites and card state are never overwritten.
        if (phrases.count() > 0) return
        // Blank lines, such as a trailing newline, are skipped. Any other line needs six
        // tab-separated fields, or f[5] throws.
        val list = data.lines().filter { it.isNotBlank() }.map { line ->
            val f = line.split('\t')
            // A non-numeric id throws here, before anything is inserted.
            Phrase(f[0].toLong(), f[1], f[2], f[3], f[4], f[5], createdAt = now)
        }
        // Phrases go in before cards, because each card's phraseId refers to a phrase just
        // inserted.
        phrases.insertAll(list)
        // Every card is due at now, so all shipped phrases are available in the first session.
        flashcards.insertAll(list.map { Flashcard(phraseId = it.id, dueAt = now) })
    }

    fun phrases(): Flow<List<Phrase>> = phrases.observeAll()

    // Takes the current list once and stops collecting.
    suspend fun allPhrases(): List<Phrase> = phrases.observeAll().first()

    suspend fun toggleFavorite(id: Long) = phrases.toggleFavorite(id)

    fun dueCount(now: Long): Flow<Int> = flashcards.observeDueCount(now)

    suspend fun dueCards(now: Long, limit: Int): List<Flashcard> = flashcards.due(now, limit)

    // With no logs, latestSessionId is 0, so the first session is 1.
    suspend fun newSessionId(): Long = reviewLogs.latestSessionId() + 1

    /**
     * Saves one answer: the card as Sm2 schedules it and its ReviewLog. An answer to a phrase
     * already answered in this session is a retry. Returns the card to show once more at the end
     * of the session (a first UNKNOWN), else null.
     */
    suspend fun answer(card: Flashcard, rating: Sm2Rating, sessionId: Long, now: Long): Flashcard? {
        // This must be read before this answer's log is inserted, or every answer would count as a
        // retry.
        val isRetry = reviewLogs.countAnswers(sessionId, card.phraseId) > 0
        val saved = Sm2.schedule(card, rating, now, isRetry)
        flashcards.update(saved)
        reviewLogs.insert(ReviewLog(phraseId = card.phraseId, rating = rating.storedValue, answeredAt = now, sessionId = sessionId, isRetry = isRetry))
        // Only a first UNKNOWN is queued again. A retry answered UNKNOWN is not, so the session
        // can end.
        return saved.takeIf { rating == Sm2Rating.UNKNOWN && !isRetry }
    }

    // At most 10 ids.
    suspend fun weakPhraseIdsInSession(sessionId: Long): List<Long> = reviewLogs.weakPhraseIdsInSession(sessionId, 10)

    /**
     * Records a finished session: adds it to today's StudyLog and updates the streak and the
     * number of phrases studied.
     */
    suspend fun finishSession(phrasesAnswered: Int, minutes: Int, now: Long) {
        val today = dateOf(now)
        // With no row yet, a new progress starts its phase at now.
        val progress = userProgress.get() ?: UserProgress(phaseStartDate = now)
        // Last study yesterday: the streak grows by 1. Today again: the streak is unchanged. Older
        // or never: the streak restarts at 1.
        val streak = when (progress.lastStudyDate) {
            today -> progress.streakDays
            // Both sides are yyyy-MM-dd text, as produced by LocalDate.toString.
            LocalDate.parse(today).minusDays(1).toString() -> progress.streakDays + 1
            else -> 1
        }
        // Sessions on the same day add into that day's row.
        val log = studyLogs.getByDate(today) ?: StudyLog(today)
        studyLogs.upsert(log.copy(durationMin = log.durationMin + minutes, phrasesStudied = log.phrasesStudied + phrasesAnswered, phase = progress.currentPhase))
        // Recounted from the cards, not added to, so a phrase answered in several sessions counts
        // once.
        userProgress.upsert(progress.copy(streakDays = streak, lastStudyDate = today, totalPhrases = flashcards.countReviewed()))
    }

    // With no row yet, this emits a default UserProgress.
    fun progress(): Flow<UserProgress> = userProgress.observe().map { it ?: UserProgress() }

    fun weakPhrases(): Flow<List<WeakPhrase>> = reviewLogs.observeWeakPhrases()

    suspend fun saveQuizResult(result: QuizResult) = quizResults.insert(result)

    fun recentQuizResults(limit: Int): Flow<List<QuizResult>> = quizResults.recent(limit)

    fun recentStudyLogs(limit: Int): Flow<List<StudyLog>> = studyLogs.recent(limit)
}
