/*
 * Implements PhraseDao on Room's connection API, and supplies readPhrases, the row reader that
 * ReviewLogDao_Impl also uses for its weak-phrase join. The phrase list is a flow that re-runs on
 * any change to phrases, so inserts and favourite toggles reach observers. The count and the
 * writes are one-shot suspending calls.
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

public class PhraseDao_Impl(
  private val __db: RoomDatabase,
) : PhraseDao {
  private val __insertAdapterOfPhrase: EntityInsertAdapter<Phrase> = object : EntityInsertAdapter<Phrase>() {
    // INSERT OR ABORT: an id already in the table makes the insert fail with an error;
    // loadPhrasesIfEmpty inserts only when the count is zero.
    protected override fun createQuery(): String = "INSERT OR ABORT INTO `phrases` (`id`,`english`,`japanese`,`category`,`exampleEn`,`exampleJa`,`isFavorite`,`createdAt`) VALUES (?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Phrase) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, entity.english)
      statement.bindText(3, entity.japanese)
      statement.bindText(4, entity.category)
      statement.bindText(5, entity.exampleEn)
      statement.bindText(6, entity.exampleJa)
      // Booleans are stored as 0 or 1; readPhrases maps any non-zero value back to true.
      statement.bindLong(7, if (entity.isFavorite) 1L else 0L)
      statement.bindLong(8, entity.createdAt)
    }
  }

  public override fun observeAll(): Flow<List<Phrase>> = createFlow(__db, false, arrayOf("phrases")) { _connection ->
    _connection.prepare("SELECT * FROM phrases ORDER BY id").use { _stmt -> readPhrases(_stmt) { it } }
  }

  public override suspend fun count(): Int = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT COUNT(*) FROM phrases").use { _stmt -> _stmt.step(); _stmt.getLong(0).toInt() }
  }

  public override suspend fun insertAll(phrases: List<Phrase>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPhrase.insert(_connection, phrases)
  }

  public override suspend fun toggleFavorite(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("UPDATE phrases SET isFavorite = 1 - isFavorite WHERE id = ?").use { _stmt ->
      _stmt.bindLong(1, id)
      _stmt.step()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

/**
 * Reads every row of [stmt] as a Phrase, by the phrase column names, and maps it with [row], which
 * may read further columns of the same row.
 */
internal fun <T> readPhrases(stmt: SQLiteStatement, row: (Phrase) -> T): List<T> {
  // Looked up by name, so the same reader serves the plain SELECT * and ReviewLogDao_Impl's
  // aliased join; a missing column throws.
  val _c = listOf("id", "english", "japanese", "category", "exampleEn", "exampleJa", "isFavorite", "createdAt")
    .map { getColumnIndexOrThrow(stmt, it) }
  val _result: MutableList<T> = mutableListOf()
  while (stmt.step()) {
    _result.add(row(Phrase(stmt.getLong(_c[0]), stmt.getText(_c[1]), stmt.getText(_c[2]), stmt.getText(_c[3]),
      stmt.getText(_c[4]), stmt.getText(_c[5]), stmt.getLong(_c[6]) != 0L, stmt.getLong(_c[7]))))
  }
  return _result
}
