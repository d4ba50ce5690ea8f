package com.zenmeza.readit.data

/**
 * The three counts are tallied separately per rating, so their sum is the number of reviews.
 */
data class WeakPhrase(
    val phrase: Phrase,           // full phrase info
    val unknownCount: Int,        // times marked unknown
    val vagueCount: Int,          // times marked vague
    val knownCount: Int,          // times marked known
    val lastReviewed: Long        // timestamp of last review
)
