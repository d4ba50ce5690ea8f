/*
 * Implements FlashcardDao over Room's SQLite connection API. The insert and update adapters share
 * one binder that writes the seven columns in table order. Each query prepares a statement, binds
 * its arguments and reads rows by column name. Writes run through performSuspending as write
 * transactions and reads run as read-only ones. The due count is a flow that re-runs whenever the
 * flashcards table changes.
 */
package com.zenmeza.readit.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

public class FlashcardDao_Impl(
  private val __db: RoomDatabase,
) : FlashcardDao {
  // IGNORE: a second card for a phraseId that has one breaks the unique index and is skipped.
  private val __insertAdapterOfFlashcard: EntityInsertAdapter<Flashcard> = object : EntityInsertAdapter<Flashcard>() {
    // nullif(?, 0) turns the default id 0 into NULL, so SQLite assigns a new rowid; a non-zero id
    // is kept as given.
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `flashcards` (`id`,`phraseId`,`interval`,`easeFactor`,`dueDate`,`rating`,`reviewCount`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Flashcard) = bindFlashcard(statement, entity)
  }

  private val __updateAdapterOfFlashcard: EntityDeleteOrUpdateAdapter<Flashcard> = object : EntityDeleteOrUpdateAdapter<Flashcard>() {
    // UPDATE OR ABORT: a change that would break the unique phraseId index fails with an error
    // instead of being applied.
    protected override fun createQuery(): String = "UPDATE OR ABORT `flashcards` SET `id` = ?,`phraseId` = ?,`interval` = ?,`easeFactor` = ?,`dueDate` = ?,`rating` = ?,`reviewCount` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Flashcard) {
      bindFlashcard(statement, entity)
      // The WHERE id placeholder is the eighth, after the seven values from bindFlashcard, so the
      // row is matched by the card's own id.
      statement.bindLong(8, entity.id)
    }
  }

  /**
   * Placeholder order must match the column lists of both adapter queries: dueAt is written to
   * dueDate and lastRating to rating.
   */
  private fun bindFlashcard(statement: SQLiteStatement, entity: Flashcard) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.phraseId)
    statement.bindLong(3, entity.interval.toLong())
    statement.bindDouble(4, entity.easeFactor)
    statement.bindLong(5, entity.dueAt)
    statement.bindLong(6, entity.lastRating.toLong())
    statement.bindLong(7, entity.reviewCount.toLong())
  }

  public override suspend fun insertAll(cards: List<Flashcard>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFlashcard.insert(_connection, cards)
  }

  public override suspend fun update(card: Flashcard): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfFlashcard.handle(_connection, card)
  }

  public override suspend fun due(now: Long, limit: Int): List<Flashcard> = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM flashcards WHERE dueDate <= ? ORDER BY dueDate ASC LIMIT ?").use { _stmt ->
      _stmt.bindLong(1, now)
      _stmt.bindLong(2, limit.toLong())
      // Indexes are looked up by name, so SELECT * works whatever the table's column order; _c[i]
      // follows this list.
      val _c = listOf("id", "phraseId", "interval", "easeFactor", "dueDate", "rating", "reviewCount")
        .map { getColumnIndexOrThrow(_stmt, it) }
      val _result: MutableList<Flashcard> = mutableListOf()
      while (_stmt.step()) {
        // The constructor arguments follow _c in order, so the dueDate column lands in dueAt and
        // rating in lastRating.
        _result.add(Flashcard(_stmt.getLong(_c[0]), _stmt.getLong(_c[1]), _stmt.getLong(_c[2]).toInt(), _stmt.getDouble(_c[3]),
          _stmt.getLong(_c[4]), _stmt.getLong(_c[5]).toInt(), _stmt.getLong(_c[6]).toInt()))
      }
      _result
    }
  }

  public override fun observeDueCount(now: Long): Flow<Int> = createFlow(__db, false, arrayOf("flashcards")) { _connection ->
    _connection.prepare("SELECT COUNT(*) FROM flashcards WHERE dueDate <= ?").use { _stmt ->
      _stmt.bindLong(1, now)
      // COUNT(*) always returns exactly one row, so the result of step is not checked.
      _stmt.step()
      _stmt.getLong(0).toInt()
    }
  }

  public override suspend fun countReviewed(): Int = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT COUNT(*) FROM flashcards WHERE reviewCount > 0").use { _stmt -> _stmt.step(); _stmt.getLong(0).toInt() }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
