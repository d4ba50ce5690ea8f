package com.zenmeza.readit.srs

import com.zenmeza.readit.data.Flashcard
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Traces Sm2.schedule through a run of ratings, checking the interval, ease, review count, due
 * time and stored rating after each step, and a retry that only moves the due date.
 */
class Sm2Test {
    private val day = 86_400_000L
    private val card = Flashcard(phraseId = 1, dueAt = 0)

    @Test
    fun intervalsGrowWithEaseAndFailuresResetThem() {
        val first = Sm2.schedule(card, Sm2Rating.KNOWN, 0)
        assertEquals(listOf(1, 1), listOf(first.interval, first.reviewCount))
        assertEquals(2.6, first.easeFactor, 1e-9)
        // A vague answer drops the ease from 2.6 to 2.46, while the second interval is fixed at 6
        // days.
        val second = Sm2.schedule(first, Sm2Rating.VAGUE, 0)
        assertEquals(6, second.interval)
        assertEquals(2.46, second.easeFactor, 1e-9)
        val third = Sm2.schedule(second, Sm2Rating.KNOWN, 10)
        // The new ease of 2.56 is applied first: 6 × 2.56 = 15.36, which rounds to 15 days.
        assertEquals(Math.round(6 * 2.56).toInt(), third.interval)
        assertEquals(10 + third.interval * day, third.dueAt)
        var failed = Sm2.schedule(third, Sm2Rating.UNKNOWN, 0)
        assertEquals(1, failed.interval)
        repeat(3) { failed = Sm2.schedule(failed, Sm2Rating.UNKNOWN, 0) }
        // Repeated failures stop lowering the ease at 1.3.
        assertEquals(1.3, failed.easeFactor, 1e-9)
        assertEquals(Sm2Rating.UNKNOWN.storedValue, failed.lastRating)
    }

    @Test
    fun retryIsDueTomorrowWithEaseAndCountKept() {
        val failed = Sm2.schedule(card, Sm2Rating.UNKNOWN, 0)
        val retry = Sm2.schedule(failed, Sm2Rating.KNOWN, 5, isRetry = true)
        assertEquals(failed.copy(interval = 1, dueAt = 5 + day, lastRating = 2), retry)
    }
}
