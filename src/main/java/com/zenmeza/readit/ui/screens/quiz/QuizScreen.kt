/*
 * Draws the quiz in one of three states from QuizViewModel: the mode picker when no mode is set,
 * the result summary when finished, and otherwise the current question with its choices. Prompt
 * and answer texts come from the mode's functions, so the same screen serves both directions.
 * Feedback on the previous answer appears above the question or the result.
 */
package com.zenmeza.readit.ui.screens.quiz

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun QuizScreen(vm: QuizViewModel) {
    val s by vm.state.collectAsState()
    val mode = s.mode
    Column(
        Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A null mode is both the initial state and the state after backToModes; one button is
        // drawn per QuizMode entry.
        if (mode == null) {
            Text("モードを選択", style = MaterialTheme.typography.titleLarge)
            QuizMode.entries.forEach { m ->
                Button(onClick = { vm.start(m) }, modifier = Modifier.fillMaxWidth()) { Text(m.label) }
            }
            return@Column
        }
        // Feedback describes the last answer and stays on screen into the result view.
        s.feedback?.let { Text(it, color = MaterialTheme.colorScheme.secondary) }
        if (s.finished) {
            // The total is questions.size, which is below 10 when fewer phrases exist, and 0 / 0
            // when there are none.
            Text("結果: ${s.score} / ${s.questions.size}", style = MaterialTheme.typography.titleLarge)
            if (s.wrong.isNotEmpty()) Text("間違えたフレーズ", style = MaterialTheme.typography.titleMedium)
            // Missed phrases are listed as prompt — answer in the current mode.
            s.wrong.forEach { Text("${mode.prompt(it)} — ${mode.answer(it)}") }
            // Restarting with the same mode draws a new random set of questions.
            Button(onClick = { vm.start(mode) }, modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsQuizScreenKt.playAgainLabel)
            OutlinedButton(onClick = vm::backToModes, modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsQuizScreenKt.backToModesLabel)
            return@Column
        }
        // When the quiz is not finished, index is below questions.size, because answer sets
        // finished exactly when index reaches the size.
        val q = s.questions[s.index]
        Text("問題 ${s.index + 1} / ${s.questions.size}", color = MaterialTheme.colorScheme.outline)
        Text(mode.prompt(q.phrase), style = MaterialTheme.typography.headlineSmall)
        // Each choice shows the mode's answer side. The clicked Phrase is compared by id in
        // answer.
        q.choices.forEach { c ->
            OutlinedButton(onClick = { vm.answer(c) }, modifier = Modifier.fillMaxWidth()) { Text(mode.answer(c)) }
        }
    }
}
