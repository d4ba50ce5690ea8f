/*
 * Holds the fixed list of five phrase category names.
 */
package com.zenmeza.readit.data

object Categories {
    val ALL = listOf("あいさつ", "日常会話", "旅行", "レストラン", "ビジネス")
}
