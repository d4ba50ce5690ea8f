/*
 * Stores quiz results in the quiz_results table and reads them back newest first, either once or
 * as a Flow. The insert adapter built in init binds each QuizResult field to a prepared INSERT,
 * turning the weak phrase id list into text through Converters. Both reads find each column's
 * index by name once per query, then step through the rows, turn the stored text back into a
 * List<Long> and build one QuizResult per row. Each prepared statement is closed in a finally
 * block, even when row mapping throws.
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

@Suppress("UNCHECKED_CAST", "RemoveRedundantQualifierName", "UPPER_BOUND_VIOLATED")
public class QuizResultDao_Impl(
  __db: RoomDatabase,
) : QuizResultDao {
  /**
   * Database handle that the insert and both reads run through.
   */
  private val __db: RoomDatabase

  /**
   * Shared by insert and both reads: weakPhraseIds goes out through fromLongList and comes back
   * through toLongList, so the two conversions must stay inverse.
   */
  private val __converters: Converters = Converters()

  private val __insertAdapterOfQuizResult: EntityInsertAdapter<QuizResult>
  init {
    this.__db = __db
    this.__insertAdapterOfQuizResult = object : EntityInsertAdapter<QuizResult>() {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; a nonzero id is
      // inserted as given, and under OR ABORT a clash with an existing id aborts the statement.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `quiz_results` (`id`,`quizMode`,`score`,`total`,`weakPhraseIds`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)"

      // Bind indexes 1 to 6 follow the column order in createQuery, so changing one requires
      // changing the other.
      protected override fun bind(statement: SQLiteStatement, entity: QuizResult) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.quizMode)
        // Int fields are widened to Long for binding and narrowed back with toInt when read.
        statement.bindLong(3, entity.score.toLong())
        statement.bindLong(4, entity.total.toLong())
        val _tmp: String = __converters.fromLongList(entity.weakPhraseIds)
        statement.bindText(5, _tmp)
        statement.bindLong(6, entity.createdAt)
      }
    }
  }

  /**
   * Runs as a write (not read-only) inside a transaction and returns the row id, e.g. the newly
   * assigned id when the entity's id was 0.
   */
  public override suspend fun insert(result: QuizResult): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfQuizResult.insertAndReturnId(_connection, result)
    _result
  }

  public override fun recent(limit: Int): Flow<List<QuizResult>> {
    val _sql: String = "SELECT * FROM quiz_results ORDER BY createdAt DESC LIMIT ?"
    // Listing quiz_results makes the Flow run the query again and emit a fresh list whenever that
    // table changes.
    return createFlow(__db, false, arrayOf("quiz_results")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The only parameter; a limit of 0 yields an empty list, and in SQLite a negative limit
        // removes the cap.
        _stmt.bindLong(_argIndex, limit.toLong())
        // Throws if the named column is missing from the SELECT * result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfQuizMode: Int = getColumnIndexOrThrow(_stmt, "quizMode")
        val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
        val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "total")
        val _columnIndexOfWeakPhraseIds: Int = getColumnIndexOrThrow(_stmt, "weakPhraseIds")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<QuizResult> = mutableListOf()
        // step() returns false after the last row, so an empty table yields an empty list.
        while (_stmt.step()) {
          val _item: QuizResult
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpQuizMode: String
          _tmpQuizMode = _stmt.getText(_columnIndexOfQuizMode)
          val _tmpScore: Int
          // toInt keeps only the low 32 bits of a stored value outside the Int range.
          _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
          val _tmpTotal: Int
          _tmpTotal = _stmt.getLong(_columnIndexOfTotal).toInt()
          val _tmpWeakPhraseIds: String
          _tmpWeakPhraseIds = _stmt.getText(_columnIndexOfWeakPhraseIds)
          val _tmp: List<Long> = __converters.toLongList(_tmpWeakPhraseIds)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = QuizResult(_tmpId,_tmpQuizMode,_tmpScore,_tmpTotal,_tmp,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot, read-only query with no transaction and no limit, so its cost grows with the table.
   */
  public override suspend fun all(): List<QuizResult> {
    val _sql: String = "SELECT * FROM quiz_results ORDER BY createdAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfQuizMode: Int = getColumnIndexOrThrow(_stmt, "quizMode")
        val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
        val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "total")
        val _columnIndexOfWeakPhraseIds: Int = getColumnIndexOrThrow(_stmt, "weakPhraseIds")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<QuizResult> = mutableListOf()
        while (_stmt.step()) {
          val _item: QuizResult
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpQuizMode: String
          _tmpQuizMode = _stmt.getText(_columnIndexOfQuizMode)
          val _tmpScore: Int
          _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
          val _tmpTotal: Int
          _tmpTotal = _stmt.getLong(_columnIndexOfTotal).toInt()
          val _tmpWeakPhraseIds: String
          _tmpWeakPhraseIds = _stmt.getText(_columnIndexOfWeakPhraseIds)
          val _tmp: List<Long> = __converters.toLongList(_tmpWeakPhraseIds)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = QuizResult(_tmpId,_tmpQuizMode,_tmpScore,_tmpTotal,_tmp,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns no converter classes; Converters is created directly in this class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
