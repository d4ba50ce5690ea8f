/*
 * Renders a flashcard review session from FlashcardViewModel's state and starts the session on
 * first composition. The when picks one view in a fixed order: loading, nothing due, the finished
 * summary, or else the current card. Tapping the card reveals the answer, and only then do the
 * three rating buttons appear. Each rating goes to the view model, which replaces the state with
 * the next card.
 */
package com.zenmeza.readit.ui.screens.flashcard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenmeza.readit.srs.Sm2Rating

/**
 * The rating buttons are drawn in this list's order, so reordering it reorders them. The labels
 * are also the texts the app test clicks.
 */
private val ratingLabels = listOf(Sm2Rating.UNKNOWN to "わからない", Sm2Rating.VAGUE to "あやふや", Sm2Rating.KNOWN to "わかる")

@Composable
fun FlashcardScreen(vm: FlashcardViewModel) {
    // Keyed on Unit, so it runs once each time the screen enters the composition. start itself
    // returns at once while a session is running.
    LaunchedEffect(Unit) { vm.start() }
    val s by vm.state.collectAsState()
    Column(
        Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Loading is checked first because FlashcardUiState() defaults to loading, and rate sets
        // that default state while the answer is saved.
        when {
            s.loading -> Text("読み込み中…")
            s.noneDue -> Text("今は復習するカードがありません")
            s.finished -> {
                Text("セッション終了", style = MaterialTheme.typography.titleLarge)
                Text("${s.answered} 枚のカードに回答しました")
                if (s.weakPhrases.isNotEmpty()) Text("苦手なフレーズ", style = MaterialTheme.typography.titleMedium)
                s.weakPhrases.forEach { Text("${it.english} — ${it.japanese}") }
            }
            else -> {
                // If show found no phrase for the card's phraseId, nothing more is drawn.
                val p = s.phrase ?: return@Column
                Text("残り ${s.remaining} 枚", color = MaterialTheme.colorScheme.outline)
                // The whole card is the tap target. reveal only sets revealed, so further taps
                // change nothing.
                Card(onClick = vm::reveal, modifier = Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(p.english, style = MaterialTheme.typography.headlineSmall)
                        if (s.revealed) {
                            Text(p.japanese, style = MaterialTheme.typography.titleMedium)
                            Text(p.exampleEn)
                            Text(p.exampleJa, color = MaterialTheme.colorScheme.secondary)
                        } else {
                            Text("タップして答えを表示", color = MaterialTheme.colorScheme.outline)
                        }
                    }
                }
                // Ratings appear only after reveal. rate resets the state, which clears revealed
                // for the next card.
                if (s.revealed) {
                    ratingLabels.forEach { (rating, label) ->
                        Button(onClick = { vm.rate(rating) }, modifier = Modifier.fillMaxWidth()) { Text(label) }
                    }
                }
            }
        }
    }
}
