/*
 * Implements StudyLogDao for the per-day study_logs table, looked up by its date text. Every read
 * goes through the private query helper, which binds arguments, maps columns by name and returns
 * all rows. upsert writes the whole row, so callers pass totals already merged with the previous
 * row, as finishSession does.
 */
package com.zenmeza.readit.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

public class StudyLogDao_Impl(
  private val __db: RoomDatabase,
) : StudyLogDao {
  private val __insertAdapterOfStudyLog: EntityInsertAdapter<StudyLog> = object : EntityInsertAdapter<StudyLog>() {
    // INSERT OR REPLACE: a row that clashes on a key or unique constraint is deleted and the new
    // row is inserted in its place.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `study_logs` (`date`,`durationMin`,`phrasesStudied`,`phase`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: StudyLog) {
      statement.bindText(1, entity.date)
      statement.bindLong(2, entity.durationMin.toLong())
      statement.bindLong(3, entity.phrasesStudied.toLong())
      statement.bindLong(4, entity.phase.toLong())
    }
  }

  // The shared row reader of this file's queries: runs [bind] on the statement and reads every row.
  private fun query(_connection: SQLiteConnection, _sql: String, bind: SQLiteStatement.() -> Unit = {}): List<StudyLog> =
    _connection.prepare(_sql).use { _stmt ->
      _stmt.bind()
      val _c = listOf("date", "durationMin", "phrasesStudied", "phase").map { getColumnIndexOrThrow(_stmt, it) }
      val _result: MutableList<StudyLog> = mutableListOf()
      while (_stmt.step()) {
        _result.add(StudyLog(_stmt.getText(_c[0]), _stmt.getLong(_c[1]).toInt(), _stmt.getLong(_c[2]).toInt(), _stmt.getLong(_c[3]).toInt()))
      }
      _result
    }

  /**
   * Dates are yyyy-MM-dd text as dateOf makes them, so sorting the text in descending order puts
   * the newest day first.
   */
  public override fun recent(limit: Int): Flow<List<StudyLog>> = createFlow(__db, false, arrayOf("study_logs")) { _connection ->
    query(_connection, "SELECT * FROM study_logs ORDER BY date DESC LIMIT ?") { bindLong(1, limit.toLong()) }
  }

  /**
   * Returns null when no row exists for that date; finishSession then starts from a fresh
   * StudyLog.
   */
  public override suspend fun getByDate(date: String): StudyLog? = performSuspending(__db, true, false) { _connection ->
    query(_connection, "SELECT * FROM study_logs WHERE date = ? LIMIT 1") { bindText(1, date) }.firstOrNull()
  }

  public override suspend fun all(): List<StudyLog> = performSuspending(__db, true, false) { _connection ->
    query(_connection, "SELECT * FROM study_logs ORDER BY date DESC")
  }

  public override suspend fun upsert(log: StudyLog): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStudyLog.insert(_connection, log)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
