/*
 * Records answers in review_logs and derives session numbers, answer counts and weak phrases from
 * them. In both weak-phrase queries a rating of 2 or more counts as easy, and a phrase is weak
 * when fewer than 70% of its answers are easy.
 */
package com.zenmeza.readit.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ReviewLogDao {
    @Insert
    suspend fun insert(log: ReviewLog)

    /**
     * MAX over no rows is NULL, so COALESCE makes this return 0 when no logs exist.
     */
    @Query("SELECT COALESCE(MAX(sessionId), 0) FROM review_logs")
    suspend fun latestSessionId(): Long

    @Query("SELECT COUNT(*) FROM review_logs WHERE sessionId = :sessionId AND phraseId = :phraseId")
    suspend fun countAnswers(sessionId: Long, phraseId: Long): Int

    // 해당 세션 기준 취약 구문 id (재시도 제외, 구문별 easy 비율 0.7 미만). 정답률 오름차순으로 limit개.
    @Query(
        """
        SELECT phraseId FROM review_logs
        WHERE sessionId = :sessionId AND isRetry = 0
        GROUP BY phraseId
        HAVING SUM(CASE WHEN rating >= 2 THEN 1 ELSE 0 END) * 1.0 / COUNT(*) < 0.7
        ORDER BY SUM(CASE WHEN rating >= 2 THEN 1 ELSE 0 END) * 1.0 / COUNT(*) ASC
        LIMIT :limit
        """
    )
    /**
     * Example: three non-retry answers rated 2, 1 and 0 give 1/3 ≈ 0.33 < 0.7, so the phrase is
     * returned ahead of one at 0.5.
     */
    suspend fun weakPhraseIdsInSession(sessionId: Long, limit: Int): List<Long>

    // 전체 로그 기준 취약 구문 (누적 성과 기반)
    @Query(
        """
        SELECT phrases.id AS id, english, japanese, category, exampleEn, exampleJa, isFavorite, createdAt,
               COUNT(*) AS attempts,
               SUM(CASE WHEN rating >= 2 THEN 1 ELSE 0 END) AS easyCount,
               SUM(CASE WHEN rating = 0 THEN 1 ELSE 0 END) AS unknownCount,
               SUM(CASE WHEN rating = 1 THEN 1 ELSE 0 END) AS vagueCount,
               SUM(CASE WHEN rating = 2 THEN 1 ELSE 0 END) AS knownCount,
               MAX(answeredAt) AS lastReviewed
        FROM review_logs
        JOIN phrases ON review_logs.phraseId = phrases.id
        GROUP BY phraseId
        HAVING attempts >= 1 AND (easyCount * 1.0 / attempts) < 0.7
        ORDER BY (easyCount * 1.0 / attempts) ASC, attempts DESC
        """
    )
    /**
     * Retries are counted here, and ties in easy ratio put more attempts first; e.g. ratings 0, 0,
     * 2, 3 give attempts 4, easyCount 2 (ratio 0.5), unknownCount 2 and knownCount 1, because
     * knownCount counts only rating 2.
     */
    fun observeWeakPhrases(): Flow<List<WeakPhrase>>
}
