package com.zenmeza.readit.srs

import com.zenmeza.readit.data.Flashcard
import kotlin.math.max

/**
 * SM-2 spaced repetition (SuperMemo 2). State per card: interval (days),
 * easeFactor (ease), dueAt (epoch ms), reviewCount.
 */
object Sm2 {
    private const val DAY_MS = 86_400_000L
    private const val MIN_EF = 1.3

    /**
     * Schedules [card] after a review [rating] at time [now].
     * If [isRetry] (an Unknown card re-shown later in the session) it is only
     * due again tomorrow; its ease factor and review count are not changed.
     * Returns the card to persist (dueAt/interval follow from it).
     */
    fun schedule(card: Flashcard, rating: Sm2Rating, now: Long, isRetry: Boolean = false): Flashcard {
        // Retries return early so a same-session re-show cannot lower ease twice.
        if (isRetry) {
            return card.copy(interval = 1, dueAt = now + DAY_MS, lastRating = rating.storedValue)
        }
        val q = rating.quality
        val ef = card.easeFactor

        // Worked example: KNOWN (q=5) adds 0.1; VAGUE (q=3) subtracts 0.14; UNKNOWN (q=1)
        // subtracts 0.54. The floor of 1.3 keeps repeated failures from shrinking intervals toward
        // zero.
        val newEf = max(MIN_EF, ef + (0.1 - (5 - q) * (0.08 + (5 - q) * 0.02)))

        // A quality below 3 resets the interval to one day but still counts as a review, so
        // reviewCount keeps growing.
        val newInterval = if (q < 3) {
            1
        } else {
            when (card.reviewCount) {
                0 -> 1
                1 -> 6
                else -> Math.round(card.interval * newEf).toInt().coerceAtLeast(1)
            }
        }

        return card.copy(
            interval = newInterval,
            easeFactor = newEf,
            dueAt = now + newInterval * DAY_MS,
            lastRating = rating.storedValue,
            reviewCount = card.reviewCount + 1,
        )
    }
}
