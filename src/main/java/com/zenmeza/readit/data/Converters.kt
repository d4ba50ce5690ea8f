package com.zenmeza.readit.data

import androidx.room.TypeConverter

/**
 * Stores a List<Long> as one text column of comma-separated ids.
 */
class Converters {
    @TypeConverter
    fun fromLongList(list: List<Long>): String = list.joinToString(",")

    /**
     * Empty text is an empty list. Splitting it would give one "" and toLong would throw.
     */
    @TypeConverter
    fun toLongList(text: String): List<Long> =
        if (text.isEmpty()) emptyList() else text.split(",").map { it.toLong() }
}
