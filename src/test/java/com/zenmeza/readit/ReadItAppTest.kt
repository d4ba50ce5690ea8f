/*
 * End-to-end tests that drive MainActivity under Robolectric with the Compose test rule, finding
 * nodes by their Japanese text and content descriptions. Each test starts once the home screen
 * reports 20 due cards, then walks through one feature: drawer navigation, dictionary filtering
 * and favourites, a flashcard session, the quiz, progress, and reminder scheduling. Where the
 * screen alone can't reveal the expected value, tests read the container's repository and settings
 * store, or fetch view models from the activity's store with ReadItViewModels.Factory.
 */
package com.zenmeza.readit

import android.app.AlarmManager
import android.app.NotificationManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.zenmeza.readit.data.QuizResult
import com.zenmeza.readit.data.SettingsStore
import com.zenmeza.readit.data.dateOf
import com.zenmeza.readit.notif.REMINDER_CHANNEL_ID
import com.zenmeza.readit.srs.Sm2Rating
import com.zenmeza.readit.ui.ReadItViewModels
import com.zenmeza.readit.ui.screens.flashcard.FlashcardViewModel
import com.zenmeza.readit.ui.screens.quiz.QuizMode
import com.zenmeza.readit.ui.screens.quiz.QuizViewModel
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's jobs, run through MainActivity as a user would. */
@RunWith(RobolectricTestRunner::class)
class ReadItAppTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    /**
     * These are getters, not fields, because the activity doesn't exist yet when the test class is
     * constructed.
     */
    private val app get() = compose.activity.application as ReadItApp
    private val repository get() = app.container.repository

    /**
     * Polls for up to 5 000 ms until a node with exactly this text exists, and fails with a
     * timeout otherwise.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    /**
     * Opens the navigation drawer through its menu button, then clicks the named item.
     */
    private fun open(item: String) {
        compose.onNodeWithContentDescription("メニュー").performClick()
        click(item)
    }

    /**
     * ViewModelProvider returns the instance already stored for the activity if there is one, so
     * the test reads the same object a screen holding that instance collects from.
     */
    private inline fun <reified T : androidx.lifecycle.ViewModel> vm() =
        ViewModelProvider(compose.activity, ReadItViewModels.Factory)[T::class.java]

    /**
     * Runs before each test and waits until the home screen reports 20 due cards.
     */
    @Before
    fun phrasesLoaded() = waitFor("復習待ちのカード: 20 枚")

    @Test
    fun drawerOpensEachScreen() {
        // Each pair is a drawer item and a text only its screen shows. After opening the item, its
        // label must no longer be displayed, which checks that the drawer closed.
        for ((item, text) in listOf(
            "辞書" to "20 件", "苦手フレーズ" to "苦手なフレーズはまだありません",
            "学習記録" to "最近の学習", "設定" to "毎日のリマインダー", "ホーム" to "フラッシュカード",
        )) {
            open(item)
            waitFor(text)
            compose.onNodeWithText(item).assertIsNotDisplayed()
        }
    }

    @Test
    fun dictionaryFiltersTogglesFavouritesAndOpensDetail() {
        open("辞書")
        // onNode fails unless exactly one node has a set-text action, and that node is the search
        // field.
        compose.onNode(hasSetTextAction()).performTextInput("zzz")
        waitFor("0 件")
        compose.onNodeWithContentDescription("検索をクリア").performClick()
        // Uppercase input checks that matching ignores case.
        compose.onNode(hasSetTextAction()).performTextInput("STATION")
        waitFor("1 件")
        compose.onNodeWithContentDescription("検索をクリア").performClick()
        // Scrolls to the first node with this category text before clicking, since it may be off
        // screen.
        compose.onAllNodesWithText("旅行").onFirst().performScrollTo().performClick()
        waitFor("4 件")
        // Favourites the first travel phrase; the later steps expect it to be the station phrase.
        compose.onAllNodesWithContentDescription("お気に入りに追加").onFirst().performClick()
        click("★ お気に入り")
        waitFor("1 件")
        // Switching to すべて shows all 20, and switching back to favourites still finds the one
        // favourite, so the flag is stored with the phrase.
        click("すべて")
        waitFor("20 件")
        click("★ お気に入り")
        waitFor("1 件")
        click("Where is the nearest station?")
        waitFor("Excuse me, where is the nearest station?")
        // Unfavourites from the detail screen, after which the favourites-only list it returns to
        // is empty.
        compose.onNodeWithContentDescription("お気に入り解除").performClick()
        click("← 一覧へ戻る")
        waitFor("0 件")
    }

    @Test
    fun flashcardSessionSchedulesCardsAndShowsTheUnknownOneAgain() {
        // A goal of 3 limits the session to three due cards.
        app.container.settingsStore.setDailyGoal(3)
        click("フラッシュカード")
        val session = vm<FlashcardViewModel>()
        val answered = mutableListOf<String>()
        // Four ratings for three cards: the first card, rated unknown, is expected to come back
        // fourth.
        for (rating in listOf("わからない", "あやふや", "わかる", "わかる")) {
            waitFor("タップして答えを表示")
            // Reads the phrase from the view model before revealing it, so later screens can be
            // checked against it.
            answered += session.state.value.phrase!!.english
            click("タップして答えを表示")
            compose.onNodeWithText(rating).performScrollTo().performClick()
        }
        waitFor("3 枚のカードに回答しました")
        assertEquals(answered[0], answered[3])
        compose.onNodeWithText(answered[0], substring = true).assertExists()
        open("ホーム")
        // 20 due cards minus the 3 reviewed ones.
        waitFor("復習待ちのカード: 17 枚")
        waitFor("連続学習: 1 日")
        open("苦手フレーズ")
        waitFor(answered[0])
        // The requeued card's history: one unknown, then one known.
        waitFor("わからない 1 / あやふや 0 / わかる 1")
        // The card rated known once is not listed as weak.
        compose.onNodeWithText(answered[2]).assertDoesNotExist()
    }

    @Test
    fun noDueCardMeansNoSession() {
        // With Long.MAX_VALUE as the cutoff, every card is fetched, up to 100, and each is rated
        // known before the session opens.
        runBlocking { repository.dueCards(Long.MAX_VALUE, 100).forEach { repository.answer(it, Sm2Rating.KNOWN, 1, System.currentTimeMillis()) } }
        click("フラッシュカード")
        waitFor("今は復習するカードがありません")
    }

    @Test
    fun quizInEachModeCountsSavesAndOffersBothResultButtons() {
        click("クイズ")
        val quiz = vm<QuizViewModel>()
        // Answers the first [right] questions rightly and the others wrongly.
        fun play(mode: QuizMode, right: Int) {
            for (i in 1..10) {
                waitFor("問題 $i / 10")
                val q = quiz.state.value.questions[i - 1]
                click(mode.answer(if (i <= right) q.phrase else q.choices.first { it.id != q.phrase.id }))
            }
            waitFor("結果: $right / 10")
        }
        click("英語 → 日本語")
        play(QuizMode.EN_JA, 7)
        // The result is saved in a coroutine after the summary shows, so the test waits for the
        // row before reading it.
        compose.waitUntil(5_000) { runBlocking { repository.recentQuizResults(1).first() }.isNotEmpty() }
        val result = runBlocking { repository.recentQuizResults(1).first() }.single()
        assertEquals(listOf("EN_JA", 7, 10), listOf(result.quizMode, result.score, result.total))
        // Questions 8 to 10 were missed, and their ids are expected in question order.
        assertEquals(quiz.state.value.questions.drop(7).map { it.phrase.id }, result.weakPhraseIds)
        click("もう一度")
        play(QuizMode.EN_JA, 10)
        // After a perfect run, the last feedback is the correct-answer text.
        waitFor("正解！")
        click("モード選択へ戻る")
        click("日本語 → 英語")
        play(QuizMode.JA_EN, 3)
        // The last JA_EN answer was wrong, so the feedback names its english answer.
        waitFor("不正解… 正解は「${quiz.state.value.questions[9].phrase.english}」")
    }

    @Test
    fun progressFollowsSessionsQuizzesAndTheDailyGoal() {
        open("学習記録")
        waitFor("今日: 0 / 20 枚")
        val now = System.currentTimeMillis()
        runBlocking {
            // The arguments are the card count, minutes and time, in the order FlashcardViewModel
            // passes them.
            repository.finishSession(3, 5, now)
            repository.saveQuizResult(QuizResult(quizMode = "JA_EN", score = 6, total = 10, weakPhraseIds = listOf(1), createdAt = now))
        }
        waitFor("今日: 3 / 20 枚")
        waitFor("連続学習: 1 日")
        waitFor("${dateOf(now)}  5 分  3 フレーズ")
        waitFor("JA_EN  6 / 10  ${dateOf(now)}")
        // A goal change reaches the open progress screen through the shared StateFlow.
        app.container.settingsStore.setDailyGoal(10)
        waitFor("今日: 3 / 10 枚")
    }

    @Test
    fun reminderSwitchSchedulesPostsAndCancels() {
        // The Robolectric shadow records scheduled alarms so the test can inspect and fire them.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        open("設定")
        // Expects exactly one toggleable node, the reminder switch.
        compose.onNode(isToggleable()).performClick()
        compose.waitForIdle()
        val alarm = alarms.scheduledAlarms.single()
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        // Before any change, the reminder is expected at hour 20.
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY))
        // Sending the alarm's PendingIntent by hand must post exactly one notification on the
        // reminder channel.
        alarm.operation!!.send()
        compose.waitForIdle()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(REMINDER_CHANNEL_ID, notification.channelId)
        // Index 1 is the hour slider, the second node with a progress action. Setting 7 must leave
        // a single alarm at hour 7.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[1]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(7f) }
        compose.waitForIdle()
        assertEquals(7, Calendar.getInstance().apply { timeInMillis = alarms.scheduledAlarms.single().triggerAtTime }.get(Calendar.HOUR_OF_DAY))
        // After recreation the switch must still be on, and a new SettingsStore must read enabled,
        // so the setting persists.
        compose.activityRule.scenario.recreate()
        compose.onNode(isToggleable()).assertIsOn()
        assertEquals(true, SettingsStore(app).reminderEnabled.value)
        // Switching the reminder off must leave no alarm scheduled.
        compose.onNode(isToggleable()).performClick()
        compose.waitForIdle()
        assertEquals(0, alarms.scheduledAlarms.size)
    }
}
