/*
 * Home screen that shows the due-card count, the streak and the current phase from HomeViewModel.
 * Its two buttons hand navigation to the caller's callbacks.
 */
package com.zenmeza.readit.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
fun HomeScreen(vm: HomeViewModel, onOpenFlashcards: () -> Unit, onOpenQuiz: () -> Unit) {
    // Both flows start with placeholders, 0 and a default UserProgress, so the first frame shows
    // those until the repository emits.
    val due by vm.dueCount.collectAsState()
    val progress by vm.progress.collectAsState()
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // ReadItAppTest waits for this exact text, with 20 cards, before every test, so changing
        // the wording breaks its setup.
        Text("復習待ちのカード: $due 枚", style = MaterialTheme.typography.titleMedium)
        Text("連続学習: ${progress.streakDays} 日")
        Text("フェーズ: ${progress.currentPhase}")
        Button(onClick = onOpenFlashcards, modifier = Modifier.fillMaxWidth()) { Text("フラッシュカード") }
        OutlinedButton(onClick = onOpenQuiz, modifier = Modifier.fillMaxWidth()) { Text("クイズ") }
    }
}
