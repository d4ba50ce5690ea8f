/*
 * Lists the repository's weak phrases as cards showing both languages, the count of each rating
 * and the last review date. When there are none, a single message is shown instead.
 */
package com.zenmeza.readit.ui.screens.weak

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenmeza.readit.data.dateOf

@Composable
fun WeakPhrasesScreen(vm: WeakPhrasesViewModel) {
    val weak by vm.weakPhrases.collectAsState()
    // Also shown before the first emission, since the flow starts empty. The drawer test waits for
    // this text.
    if (weak.isEmpty()) {
        Text("苦手なフレーズはまだありません", Modifier.padding(16.dp))
        return
    }
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        // Items are keyed by phrase id, so each id may appear only once in the list, or LazyColumn
        // throws.
        items(weak, key = { it.phrase.id }) { w ->
            Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                Column(Modifier.padding(12.dp)) {
                    Text(w.phrase.english, style = MaterialTheme.typography.titleMedium)
                    Text(w.phrase.japanese)
                    // The count labels match the flashcard ratings, and the app test checks this
                    // exact string.
                    Text("わからない ${w.unknownCount} / あやふや ${w.vagueCount} / わかる ${w.knownCount}")
                    Text("最終復習: ${dateOf(w.lastReviewed)}", color = MaterialTheme.colorScheme.outline)
                }
            }
        }
    }
}
