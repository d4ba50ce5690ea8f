/*
 * Implements UserProgressDao on a RoomDatabase, keeping learning progress in the user_progress
 * table. Writes go through one upsert adapter built in init, which pairs an INSERT with an UPDATE
 * keyed on id. Both reads select only the row whose id is 1, map its six columns into a
 * UserProgress, and return null when that row is absent, so a row upserted with any other id is
 * never read back. observe turns that read into a Flow that re-runs when the table changes, while
 * get runs it once.
 */
package com.zenmeza.readit.`data`

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("ConvertSecondaryConstructorToPrimary", "KotlinRedundantDiagnosticSuppress", "LocalVariableName")
public class UserProgressDao_Impl(
	__db: RoomDatabase
) : UserProgressDao {
	private val __db: RoomDatabase

	/**
	 * Tries the insert first and, when it hits a primary-key conflict, runs the update instead, so
	 * one call both creates and overwrites the row.
	 */
	private val __upsertAdapterOfUserProgress: EntityUpsertAdapter<UserProgress>
	init {
		this.__db = __db
		this.__upsertAdapterOfUserProgress = EntityUpsertAdapter<UserProgress>(
			entityInsertAdapter = object : EntityInsertAdapter<UserProgress>() {
				protected override fun createQuery(): String =
						"INSERT INTO `user_progress` (`id`,`currentPhase`,`streakDays`,`totalPhrases`,`lastStudyDate`,`phaseStartDate`) VALUES (?,?,?,?,?,?)"

				protected override fun bind(statement: SQLiteStatement, entity: UserProgress) {
					// Parameter positions 1 to 6 follow the column order in the INSERT above; Int
					// fields are widened to Long because SQLite binds integers as 64-bit.
					statement.bindLong(1, entity.id.toLong())
					statement.bindLong(2, entity.currentPhase.toLong())
					statement.bindLong(3, entity.streakDays.toLong())
					statement.bindLong(4, entity.totalPhrases.toLong())
					statement.bindText(5, entity.lastStudyDate)
					statement.bindLong(6, entity.phaseStartDate)
				}
			},
			updateAdapter = object : EntityDeleteOrUpdateAdapter<UserProgress>() {
				protected override fun createQuery(): String =
						"UPDATE `user_progress` SET `id` = ?,`currentPhase` = ?,`streakDays` = ?,`totalPhrases` = ?,`lastStudyDate` = ?,`phaseStartDate` = ? WHERE `id` = ?"

				protected override fun bind(statement: SQLiteStatement, entity: UserProgress) {
					statement.bindLong(1, entity.id.toLong())
					statement.bindLong(2, entity.currentPhase.toLong())
					statement.bindLong(3, entity.streakDays.toLong())
					statement.bindLong(4, entity.totalPhrases.toLong())
					statement.bindText(5, entity.lastStudyDate)
					statement.bindLong(6, entity.phaseStartDate)
					// The seventh parameter fills the WHERE clause with the same id as the first,
					// so the matched row keeps its key while every other column is overwritten.
					statement.bindLong(7, entity.id.toLong())
				}
			}
		)
	}

	/**
	 * Runs writable (read-only false) inside a transaction, so the insert-then-update pair of the
	 * upsert happens atomically.
	 */
	public override suspend fun upsert(progress: UserProgress): Unit = performSuspending(__db, false, true) { _connection ->
		__upsertAdapterOfUserProgress.upsert(_connection, progress)
	}

	public override fun observe(): Flow<UserProgress?> {
		val _sql: String = "SELECT * FROM user_progress WHERE id = 1"
		// The table list tells Room which invalidations trigger a re-query, so every write to
		// user_progress makes the flow emit a fresh value, even when the row is unchanged.
		return createFlow(__db, false, arrayOf("user_progress")) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				// Indexes are looked up by name, so the column order of SELECT * does not matter,
				// and a missing column throws instead of reading the wrong field.
				val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
				val _columnIndexOfCurrentPhase: Int = getColumnIndexOrThrow(_stmt, "currentPhase")
				val _columnIndexOfStreakDays: Int = getColumnIndexOrThrow(_stmt, "streakDays")
				val _columnIndexOfTotalPhrases: Int = getColumnIndexOrThrow(_stmt, "totalPhrases")
				val _columnIndexOfLastStudyDate: Int = getColumnIndexOrThrow(_stmt, "lastStudyDate")
				val _columnIndexOfPhaseStartDate: Int = getColumnIndexOrThrow(_stmt, "phaseStartDate")
				val _result: UserProgress?
				if (_stmt.step()) {
					val _tmpId: Int
					_tmpId = _stmt.getLong(_columnIndexOfId).toInt()
					val _tmpCurrentPhase: Int
					_tmpCurrentPhase = _stmt.getLong(_columnIndexOfCurrentPhase).toInt()
					val _tmpStreakDays: Int
					_tmpStreakDays = _stmt.getLong(_columnIndexOfStreakDays).toInt()
					val _tmpTotalPhrases: Int
					_tmpTotalPhrases = _stmt.getLong(_columnIndexOfTotalPhrases).toInt()
					val _tmpLastStudyDate: String
					_tmpLastStudyDate = _stmt.getText(_columnIndexOfLastStudyDate)
					val _tmpPhaseStartDate: Long
					_tmpPhaseStartDate = _stmt.getLong(_columnIndexOfPhaseStartDate)
					_result = UserProgress(_tmpId, _tmpCurrentPhase, _tmpStreakDays, _tmpTotalPhrases, _tmpLastStudyDate, _tmpPhaseStartDate)
				} else {
					_result = null
				}
				return@createFlow _result
			} finally {
				// Runs on both the return and the exception path, so a statement is never left
				// open.
				_stmt.close()
			}
		}
	}

	public override suspend fun get(): UserProgress? {
		val _sql: String = "SELECT * FROM user_progress WHERE id = 1"
		// Read-only and outside a transaction, as it only selects.
		return performSuspending(__db, true, false) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
				val _columnIndexOfCurrentPhase: Int = getColumnIndexOrThrow(_stmt, "currentPhase")
				val _columnIndexOfStreakDays: Int = getColumnIndexOrThrow(_stmt, "streakDays")
				val _columnIndexOfTotalPhrases: Int = getColumnIndexOrThrow(_stmt, "totalPhrases")
				val _columnIndexOfLastStudyDate: Int = getColumnIndexOrThrow(_stmt, "lastStudyDate")
				val _columnIndexOfPhaseStartDate: Int = getColumnIndexOrThrow(_stmt, "phaseStartDate")
				val _result: UserProgress?
				if (_stmt.step()) {
					val _tmpId: Int
					_tmpId = _stmt.getLong(_columnIndexOfId).toInt()
					val _tmpCurrentPhase: Int
					_tmpCurrentPhase = _stmt.getLong(_columnIndexOfCurrentPhase).toInt()
					val _tmpStreakDays: Int
					_tmpStreakDays = _stmt.getLong(_columnIndexOfStreakDays).toInt()
					val _tmpTotalPhrases: Int
					_tmpTotalPhrases = _stmt.getLong(_columnIndexOfTotalPhrases).toInt()
					val _tmpLastStudyDate: String
					_tmpLastStudyDate = _stmt.getText(_columnIndexOfLastStudyDate)
					val _tmpPhaseStartDate: Long
					_tmpPhaseStartDate = _stmt.getLong(_columnIndexOfPhaseStartDate)
					_result = UserProgress(_tmpId, _tmpCurrentPhase, _tmpStreakDays, _tmpTotalPhrases, _tmpLastStudyDate, _tmpPhaseStartDate)
				} else {
					_result = null
				}
				return@performSuspending _result
			} finally {
				_stmt.close()
			}
		}
	}

	public companion object {
		/**
		 * No type converters are needed because every column maps directly to an integer or text
		 * value.
		 */
		public fun getRequiredConverters(): List<KClass<*>> = emptyList()
	}
}
