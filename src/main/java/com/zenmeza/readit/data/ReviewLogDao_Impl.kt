/*
 * Implements ReviewLogDao: it stores one row per answer and derives session ids, retry detection
 * and weak phrases from those rows. A rating of 2 or more counts as easy, and a phrase is weak
 * when easy answers make up under 70% of its attempts. The session query ignores retries. The live
 * weak-phrase list joins every answer with its phrase and re-runs when either table changes.
 */
package com.zenmeza.readit.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

public class ReviewLogDao_Impl(
  private val __db: RoomDatabase,
) : ReviewLogDao {
  private val __insertAdapterOfReviewLog: EntityInsertAdapter<ReviewLog> = object : EntityInsertAdapter<ReviewLog>() {
    protected override fun createQuery(): String = "INSERT OR ABORT INTO `review_logs` (`id`,`phraseId`,`rating`,`answeredAt`,`sessionId`,`isRetry`) VALUES (nullif(?, 0),?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ReviewLog) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.phraseId)
      statement.bindLong(3, entity.rating.toLong())
      statement.bindLong(4, entity.answeredAt)
      statement.bindLong(5, entity.sessionId)
      statement.bindLong(6, if (entity.isRetry) 1L else 0L)
    }
  }

  public override suspend fun insert(log: ReviewLog): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReviewLog.insert(_connection, log)
  }

  /**
   * COALESCE gives 0 for an empty table, so the first id from newSessionId is 1.
   */
  public override suspend fun latestSessionId(): Long = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT COALESCE(MAX(sessionId), 0) FROM review_logs").use { _stmt -> _stmt.step(); _stmt.getLong(0) }
  }

  /**
   * A count above zero for this session and phrase makes ReadItRepository.answer mark the new
   * answer as a retry.
   */
  public override suspend fun countAnswers(sessionId: Long, phraseId: Long): Int = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT COUNT(*) FROM review_logs WHERE sessionId = ? AND phraseId = ?").use { _stmt ->
      _stmt.bindLong(1, sessionId)
      _stmt.bindLong(2, phraseId)
      _stmt.step()
      _stmt.getLong(0).toInt()
    }
  }

  /**
   * ReadItRepository.answer flags every answer after the first one for a phrase in a session as a
   * retry, so each group here holds one row. The ratio is then 0 or 1, and a phrase is weak
   * exactly when its first rating is below 2. Multiplying by 1.0 forces real division; integer
   * division would give 0 for any ratio below one.
   */
  public override suspend fun weakPhraseIdsInSession(sessionId: Long, limit: Int): List<Long> = performSuspending(__db, true, false) { _connection ->
    val _sql = """
        SELECT phraseId FROM review_logs
        WHERE sessionId = ? AND isRetry = 0
        GROUP BY phraseId
        HAVING SUM(CASE WHEN rating >= 2 THEN 1 ELSE 0 END) * 1.0 / COUNT(*) < 0.7
        ORDER BY SUM(CASE WHEN rating >= 2 THEN 1 ELSE 0 END) * 1.0 / COUNT(*) ASC
        LIMIT ?
        """
    _connection.prepare(_sql).use { _stmt ->
      _stmt.bindLong(1, sessionId)
      _stmt.bindLong(2, limit.toLong())
      val _result: MutableList<Long> = mutableListOf()
      while (_stmt.step()) _result.add(_stmt.getLong(0))
      _result
    }
  }

  public override fun observeWeakPhrases(): Flow<List<WeakPhrase>> {
    // Example: ratings 0, 1, 2, 2 give attempts 4 and easyCount 2, so the ratio is 0.5 < 0.7 and
    // the phrase is listed. Phrases with equal ratios are ordered by more attempts first.
    val _sql = """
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
    return createFlow(__db, false, arrayOf("review_logs", "phrases")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _c = listOf("unknownCount", "vagueCount", "knownCount", "lastReviewed").map { getColumnIndexOrThrow(_stmt, it) }
        readPhrases(_stmt) { _phrase ->
          WeakPhrase(_phrase, _stmt.getLong(_c[0]).toInt(), _stmt.getLong(_c[1]).toInt(), _stmt.getLong(_c[2]).toInt(), _stmt.getLong(_c[3]))
        }
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
