/*
 * Implements the AppDatabase Room database over six tables: phrases, flashcards, review_logs,
 * quiz_results, study_logs and user_progress. Room asks createOpenDelegate for the object that
 * opens the file; that delegate creates or drops the tables, starts invalidation tracking on each
 * open, and checks every live table against the expected column and index layout before the
 * database is used. The six table names are repeated in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so adding or renaming a table
 * means changing every one of those places together. The DAO accessors hand out one lazily built
 * instance per DAO, each bound to this database.
 */
package com.zenmeza.readit.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:wildcard-import")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built on first request and then kept for the life of this database object, so
   * repeated phraseDao() calls return the same PhraseDao_Impl; Kotlin's lazy is synchronized by
   * default, so two threads asking at once still get a single instance.
   */
  private val _phraseDao: Lazy<PhraseDao> = lazy {
    PhraseDao_Impl(this)
  }

  private val _flashcardDao: Lazy<FlashcardDao> = lazy {
    FlashcardDao_Impl(this)
  }

  private val _reviewLogDao: Lazy<ReviewLogDao> = lazy {
    ReviewLogDao_Impl(this)
  }

  private val _quizResultDao: Lazy<QuizResultDao> = lazy {
    QuizResultDao_Impl(this)
  }

  private val _studyLogDao: Lazy<StudyLogDao> = lazy {
    StudyLogDao_Impl(this)
  }

  private val _userProgressDao: Lazy<UserProgressDao> = lazy {
    UserProgressDao_Impl(this)
  }

  /**
   * Room uses this delegate while opening the file: it creates the tables on a fresh file,
   * validates them on an existing one, and runs the pre and post migration hooks around any
   * Migration.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 2 is the schema version. The first hash string is the same one written into
    // room_master_table when the tables are created, and Room compares the stored value with it on
    // open. Changing the schema without bumping the version and supplying a Migration makes
    // opening an existing file fail, because createAutoMigrations provides none.
    val _openDelegate = object : RoomOpenDelegate(2, "692d6186d7963e75867fee73d56fd7be", "b82e5fb7ac26275349ec48a21deaa59d") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // phrases.id is INTEGER PRIMARY KEY without AUTOINCREMENT, unlike flashcards, review_logs
        // and quiz_results, so SQLite may hand a deleted highest id to a later insert that gives
        // no id of its own.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `phrases` (`id` INTEGER NOT NULL, `english` TEXT NOT NULL, `japanese` TEXT NOT NULL, `category` TEXT NOT NULL, `exampleEn` TEXT NOT NULL, `exampleJa` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `flashcards` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phraseId` INTEGER NOT NULL, `interval` INTEGER NOT NULL, `easeFactor` REAL NOT NULL, `dueDate` INTEGER NOT NULL, `rating` INTEGER NOT NULL, `reviewCount` INTEGER NOT NULL)")
        // The unique index allows at most one flashcard row per phraseId; a second insert with the
        // same phraseId fails with a constraint error unless the insert itself carries a conflict
        // clause.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_flashcards_phraseId` ON `flashcards` (`phraseId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `review_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phraseId` INTEGER NOT NULL, `rating` INTEGER NOT NULL, `answeredAt` INTEGER NOT NULL, `sessionId` INTEGER NOT NULL, `isRetry` INTEGER NOT NULL)")
        // Both review_logs indexes are non-unique, so one phrase or one session can own any number
        // of log rows.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_review_logs_phraseId` ON `review_logs` (`phraseId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_review_logs_sessionId` ON `review_logs` (`sessionId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `quiz_results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `quizMode` TEXT NOT NULL, `score` INTEGER NOT NULL, `total` INTEGER NOT NULL, `weakPhraseIds` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // study_logs is keyed by its TEXT date, so there is exactly one row per distinct date
        // string; the same date written in two formats would give two rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `study_logs` (`date` TEXT NOT NULL, `durationMin` INTEGER NOT NULL, `phrasesStudied` INTEGER NOT NULL, `phase` INTEGER NOT NULL, PRIMARY KEY(`date`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_progress` (`id` INTEGER NOT NULL, `currentPhase` INTEGER NOT NULL, `streakDays` INTEGER NOT NULL, `totalPhrases` INTEGER NOT NULL, `lastStudyDate` TEXT NOT NULL, `phaseStartDate` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // room_master_table keeps the identity hash in the fixed row with id 42, and INSERT OR
        // REPLACE keeps it a single row even if this runs again.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '692d6186d7963e75867fee73d56fd7be')")
      }

      // Only the six entity tables are dropped; room_master_table stays, and SQLite removes each
      // table's indexes along with the table.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `phrases`")
        connection.execSQL("DROP TABLE IF EXISTS `flashcards`")
        connection.execSQL("DROP TABLE IF EXISTS `review_logs`")
        connection.execSQL("DROP TABLE IF EXISTS `quiz_results`")
        connection.execSQL("DROP TABLE IF EXISTS `study_logs`")
        connection.execSQL("DROP TABLE IF EXISTS `user_progress`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // This registers the invalidation tracker on the opened connection; without it, writes to
        // the six tables would not reach observers of those tables.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Room's FTS sync triggers are removed before any Migration runs; the shadow table map in
        // createInvalidationTracker is empty, so no table here is declared as FTS.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Expected TableInfo objects are built one table at a time, in the same order as
      // createAllTables, and each is compared with the layout that read() pulls from the live
      // file. The first mismatch returns a failed result and skips the remaining tables, and only
      // a full pass returns success.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsPhrases: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, SQL type, NOT NULL flag, primary key position and default
        // value. Position 1 marks id as the only key column and 0 marks a column outside the key,
        // matching the CREATE statement for phrases.
        _columnsPhrases.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhrases.put("english", TableInfo.Column("english", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhrases.put("japanese", TableInfo.Column("japanese", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhrases.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhrases.put("exampleEn", TableInfo.Column("exampleEn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhrases.put("exampleJa", TableInfo.Column("exampleJa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhrases.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhrases.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The expected phrases table declares no foreign keys and no indexes, which matches what
        // createAllTables creates for it.
        val _foreignKeysPhrases: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPhrases: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPhrases: TableInfo = TableInfo("phrases", _columnsPhrases, _foreignKeysPhrases, _indicesPhrases)
        val _existingPhrases: TableInfo = read(connection, "phrases")
        // On a mismatch the message names the table and its entity class and prints the expected
        // and found layouts one after the other, so a drifted column type or a missing NOT NULL
        // shows up side by side.
        if (!_infoPhrases.equals(_existingPhrases)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |phrases(com.zenmeza.readit.data.Phrase).
              | Expected:
              |""".trimMargin() + _infoPhrases + """
              |
              | Found:
              |""".trimMargin() + _existingPhrases)
        }
        val _columnsFlashcards: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFlashcards.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlashcards.put("phraseId", TableInfo.Column("phraseId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlashcards.put("interval", TableInfo.Column("interval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlashcards.put("easeFactor", TableInfo.Column("easeFactor", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlashcards.put("dueDate", TableInfo.Column("dueDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlashcards.put("rating", TableInfo.Column("rating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlashcards.put("reviewCount", TableInfo.Column("reviewCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFlashcards: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFlashcards: MutableSet<TableInfo.Index> = mutableSetOf()
        // The expected index must agree with the CREATE UNIQUE INDEX statement in name,
        // uniqueness, column list and ASC order; renaming it in one place only makes every
        // existing file fail validation.
        _indicesFlashcards.add(TableInfo.Index("index_flashcards_phraseId", true, listOf("phraseId"), listOf("ASC")))
        val _infoFlashcards: TableInfo = TableInfo("flashcards", _columnsFlashcards, _foreignKeysFlashcards, _indicesFlashcards)
        val _existingFlashcards: TableInfo = read(connection, "flashcards")
        if (!_infoFlashcards.equals(_existingFlashcards)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |flashcards(com.zenmeza.readit.data.Flashcard).
              | Expected:
              |""".trimMargin() + _infoFlashcards + """
              |
              | Found:
              |""".trimMargin() + _existingFlashcards)
        }
        val _columnsReviewLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReviewLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewLogs.put("phraseId", TableInfo.Column("phraseId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewLogs.put("rating", TableInfo.Column("rating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewLogs.put("answeredAt", TableInfo.Column("answeredAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewLogs.put("sessionId", TableInfo.Column("sessionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewLogs.put("isRetry", TableInfo.Column("isRetry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReviewLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReviewLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        // Both review_logs indexes are expected as non-unique single-column ascending indexes,
        // matching the two CREATE INDEX statements.
        _indicesReviewLogs.add(TableInfo.Index("index_review_logs_phraseId", false, listOf("phraseId"), listOf("ASC")))
        _indicesReviewLogs.add(TableInfo.Index("index_review_logs_sessionId", false, listOf("sessionId"), listOf("ASC")))
        val _infoReviewLogs: TableInfo = TableInfo("review_logs", _columnsReviewLogs, _foreignKeysReviewLogs, _indicesReviewLogs)
        val _existingReviewLogs: TableInfo = read(connection, "review_logs")
        if (!_infoReviewLogs.equals(_existingReviewLogs)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |review_logs(com.zenmeza.readit.data.ReviewLog).
              | Expected:
              |""".trimMargin() + _infoReviewLogs + """
              |
              | Found:
              |""".trimMargin() + _existingReviewLogs)
        }
        // quiz_results stores weakPhraseIds as a single NOT NULL TEXT column, so any list of ids
        // has to be encoded into one string for this column.
        val _columnsQuizResults: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsQuizResults.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuizResults.put("quizMode", TableInfo.Column("quizMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuizResults.put("score", TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuizResults.put("total", TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuizResults.put("weakPhraseIds", TableInfo.Column("weakPhraseIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuizResults.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysQuizResults: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesQuizResults: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoQuizResults: TableInfo = TableInfo("quiz_results", _columnsQuizResults, _foreignKeysQuizResults, _indicesQuizResults)
        val _existingQuizResults: TableInfo = read(connection, "quiz_results")
        if (!_infoQuizResults.equals(_existingQuizResults)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |quiz_results(com.zenmeza.readit.data.QuizResult).
              | Expected:
              |""".trimMargin() + _infoQuizResults + """
              |
              | Found:
              |""".trimMargin() + _existingQuizResults)
        }
        val _columnsStudyLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Here the primary key column is the TEXT column date, at key position 1, rather than an
        // integer id.
        _columnsStudyLogs.put("date", TableInfo.Column("date", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudyLogs.put("durationMin", TableInfo.Column("durationMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudyLogs.put("phrasesStudied", TableInfo.Column("phrasesStudied", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudyLogs.put("phase", TableInfo.Column("phase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStudyLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStudyLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStudyLogs: TableInfo = TableInfo("study_logs", _columnsStudyLogs, _foreignKeysStudyLogs, _indicesStudyLogs)
        val _existingStudyLogs: TableInfo = read(connection, "study_logs")
        if (!_infoStudyLogs.equals(_existingStudyLogs)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |study_logs(com.zenmeza.readit.data.StudyLog).
              | Expected:
              |""".trimMargin() + _infoStudyLogs + """
              |
              | Found:
              |""".trimMargin() + _existingStudyLogs)
        }
        val _columnsUserProgress: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // user_progress.id is position 1 of the key without AUTOINCREMENT, so rows are told apart
        // only by the id value written with them.
        _columnsUserProgress.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProgress.put("currentPhase", TableInfo.Column("currentPhase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProgress.put("streakDays", TableInfo.Column("streakDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProgress.put("totalPhrases", TableInfo.Column("totalPhrases", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProgress.put("lastStudyDate", TableInfo.Column("lastStudyDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProgress.put("phaseStartDate", TableInfo.Column("phaseStartDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserProgress: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserProgress: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserProgress: TableInfo = TableInfo("user_progress", _columnsUserProgress, _foreignKeysUserProgress, _indicesUserProgress)
        val _existingUserProgress: TableInfo = read(connection, "user_progress")
        if (!_infoUserProgress.equals(_existingUserProgress)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |user_progress(com.zenmeza.readit.data.UserProgress).
              | Expected:
              |""".trimMargin() + _infoUserProgress + """
              |
              | Found:
              |""".trimMargin() + _existingUserProgress)
        }
        // Reaching this line means all six tables matched their expected layout.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // The empty shadow table and view maps mean the tracker watches only the six named base
    // tables, with no FTS or view tables to translate.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "phrases", "flashcards", "review_logs", "quiz_results", "study_logs", "user_progress")
  }

  public override fun clearAllTables() {
    // The false flag agrees with no table declaring foreign keys in onValidateSchema. Rows are
    // deleted from every listed table, but the tables themselves and room_master_table stay in
    // place.
    super.performClear(false, "phrases", "flashcards", "review_logs", "quiz_results", "study_logs", "user_progress")
  }

  /**
   * Each DAO interface is mapped to the converter classes its implementation reports through
   * getRequiredConverters, so Room can check the converters it needs against those it was given.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(PhraseDao::class, PhraseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FlashcardDao::class, FlashcardDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReviewLogDao::class, ReviewLogDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(QuizResultDao::class, QuizResultDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StudyLogDao::class, StudyLogDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserProgressDao::class, UserProgressDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are required, which matches the empty auto-migration list below.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * The returned list is always empty, so moving an existing file past version 2 needs a
   * hand-written Migration.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor reads its lazy field, which builds the DAO on the first call and returns the
   * stored instance after that.
   */
  public override fun phraseDao(): PhraseDao = _phraseDao.value

  public override fun flashcardDao(): FlashcardDao = _flashcardDao.value

  public override fun reviewLogDao(): ReviewLogDao = _reviewLogDao.value

  public override fun quizResultDao(): QuizResultDao = _quizResultDao.value

  public override fun studyLogDao(): StudyLogDao = _studyLogDao.value

  public override fun userProgressDao(): UserProgressDao = _userProgressDao.value
}
