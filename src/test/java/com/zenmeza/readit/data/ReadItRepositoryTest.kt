/*
 * Checks ReadItRepository against a fresh in-memory Room database. The tests cover loading the
 * shipped phrases asset, retrying a card rated unknown within a session, picking weak phrases from
 * review logs, and updating the streak and daily log when sessions finish. Each test first calls
 * load(), which feeds phrases.tsv to loadPhrasesIfEmpty with the time 1000, so new cards are due
 * at 1000.
 */
package com.zenmeza.readit.data

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.zenmeza.readit.ReadItApp
import com.zenmeza.readit.srs.Sm2Rating
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReadItRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<ReadItApp>()
    /**
     * JUnit builds a new instance for each test, so each test gets its own empty database, which
     * close() releases afterwards.
     */
    private val db = Room.inMemoryDatabaseBuilder(app) { AppDatabase_Impl() }.build()
    private val repository = ReadItRepository(db)
    private val day = 86_400_000L

    @After
    fun close() = db.close()

    private fun load() = runBlocking {
        repository.loadPhrasesIfEmpty(app.assets.open("phrases.tsv").bufferedReader().readText(), now = 1000)
    }

    @Test
    fun firstStartLoadsThePhrasesOnceWithOneDueCardEach() = runBlocking {
        load()
        // The second load finds phrases already present and adds nothing, so the count stays at
        // 20.
        load()
        val phrases = repository.allPhrases()
        assertEquals(20, phrases.size)
        assertEquals(Categories.ALL.toSet(), phrases.map { it.category }.toSet())
        val cards = repository.dueCards(1000, 100)
        assertEquals(phrases.map { it.id }.toSet(), cards.map { it.phraseId }.toSet())
        // A new card starts with ease 2.5, is due at the load time, and has its other counters at
        // zero.
        assertEquals(Flashcard(cards[0].id, cards[0].phraseId, 0, 2.5, 1000, 0, 0), cards[0])
        // A second card for a phrase is skipped, the first one kept.
        db.flashcardDao().insertAll(listOf(Flashcard(phraseId = 1, dueAt = 5)))
        // Long.MAX_VALUE as the time makes every stored card due, so the extra card due at 5 would
        // be counted if it had been kept.
        assertEquals(20, repository.dueCards(Long.MAX_VALUE, 100).size)
    }

    @Test
    fun anUnknownCardComesBackOnceAsARetry() = runBlocking {
        load()
        val session = repository.newSessionId()
        val card = repository.dueCards(1000, 1).single()
        val again = repository.answer(card, Sm2Rating.UNKNOWN, session, 2000)
        assertNotNull(again)
        // Answering the retry again yields null, so a card comes back at most once per session.
        assertNull(repository.answer(again!!, Sm2Rating.UNKNOWN, session, 3000))
        // After answers are recorded under the session, the next session id is one higher.
        assertEquals(session + 1, repository.newSessionId())
        // The retry is due tomorrow and leaves the first answer's ease; the session counts only the first answer.
        val saved = db.flashcardDao().due(Long.MAX_VALUE, 100).single { it.id == card.id }
        // The stored card matches the retry, with its due time moved to one day after the retry's
        // answer at 3000.
        assertEquals(again.copy(dueAt = 3000 + day), saved)
        assertEquals(listOf(card.phraseId), repository.weakPhraseIdsInSession(session))
    }

    @Test
    fun weakPhrasesHaveLessThanSeventyPercentKnownAnswers() = runBlocking {
        load()
        val logs = db.reviewLogDao()
        fun log(phraseId: Long, vararg ratings: Int) = ratings.forEachIndexed { i, r ->
            runBlocking { logs.insert(ReviewLog(phraseId = phraseId, rating = r, answeredAt = 100L + i, sessionId = 1)) }
        }
        // Only rating 2 counts as known, so 3 of 4 is 75 % and clears the seventy percent line.
        log(1, 2, 2, 2, 0)  // 75 % known: not weak
        log(2, 2, 2, 0)     // 67 %
        log(3, 0, 1, 2)     // 33 %
        log(4, 1)           // 0 %, one answer
        log(5, 0, 0)        // 0 %, two answers
        val weak = repository.weakPhrases().first()
        // Both 0 % phrases come first, with phrase 5 (two answers) ahead of phrase 4 (one answer).
        assertEquals(listOf(5L, 4L, 3L, 2L), weak.map { it.phrase.id })
        // Phrase 3 has one answer of each rating, and its last answer is at 100 + 2 = 102.
        assertEquals(WeakPhrase(repository.allPhrases()[2], 1, 1, 1, 102), weak[2])
    }

    @Test
    fun finishingASessionKeepsTheStreakAndAddsToTodaysLog() = runBlocking {
        load()
        // Times sit around the real clock: one session two days before yesterday, one yesterday,
        // then two today.
        val yesterday = System.currentTimeMillis() - day
        repository.finishSession(2, 3, yesterday - 2 * day)
        repository.finishSession(2, 3, yesterday)
        // The day missed between the first two sessions leaves the streak at one.
        assertEquals(1, repository.progress().first().streakDays)
        val now = yesterday + day
        repository.finishSession(4, 5, now)
        repository.finishSession(1, 1, now)
        val progress = repository.progress().first()
        assertEquals(UserProgress(1, 1, 2, 0, dateOf(now), yesterday - 2 * day), progress)
        // Both of today's sessions add into one log row: 4 + 1 = 5 and 5 + 1 = 6.
        assertEquals(StudyLog(dateOf(now), 6, 5, 1), db.studyLogDao().getByDate(dateOf(now)))
    }
}
