/*
 * Shows the learner's progress: phase, streak, total phrases, today's count against the daily
 * goal, and the recent study logs and quiz results. All of it is collected from ProgressViewModel.
 */
package com.zenmeza.readit.ui.screens.progress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenmeza.readit.data.dateOf

@Composable
fun ProgressScreen(vm: ProgressViewModel) {
    val progress by vm.progress.collectAsState()
    val goal by vm.dailyGoal.collectAsState()
    val logs by vm.studyLogs.collectAsState()
    val results by vm.quizResults.collectAsState()
    // Today's figure is phrasesStudied from the log whose date equals dateOf(now), or 0 when no
    // log matches; a finished 3-card session today with a goal of 20 reads "3 / 20". It is
    // recomputed only on recomposition.
    val today = logs.find { it.date == dateOf(System.currentTimeMillis()) }?.phrasesStudied ?: 0
    Column(
        Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text("フェーズ: ${progress.currentPhase}")
        Text("連続学習: ${progress.streakDays} 日")
        Text("学習したフレーズ: ${progress.totalPhrases}")
        Text("今日: $today / $goal 枚", style = MaterialTheme.typography.titleMedium)
        Text("最近の学習", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 12.dp))
        // Each log line is date, minutes and phrases, separated by two spaces. The app test
        // matches this exact format.
        logs.forEach { Text("${it.date}  ${it.durationMin} 分  ${it.phrasesStudied} フレーズ") }
        Text("最近のクイズ", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 12.dp))
        // quizMode is the stored enum name, such as JA_EN, not the mode's label.
        results.forEach { Text("${it.quizMode}  ${it.score} / ${it.total}  ${dateOf(it.createdAt)}") }
    }
}
