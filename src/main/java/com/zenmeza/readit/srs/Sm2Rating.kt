/*
 * Pairs each rating's SM-2 quality score, used in scheduling, with its persisted lastRating value.
 */
package com.zenmeza.readit.srs

enum class Sm2Rating(val quality: Int, val storedValue: Int) {
    UNKNOWN(1, 0),  // 不明
    VAGUE(3, 1),    // あやふや
    KNOWN(5, 2),    // わかる
}
