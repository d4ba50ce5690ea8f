/*
 * Shows one phrase's full entry: english, japanese, category and the example pair, with a star
 * that toggles the favourite through the view model. The phrase comes from
 * DictionaryViewModel.phrase, so it ignores the list filter and updates in place when its
 * favourite flag changes.
 */
package com.zenmeza.readit.ui.screens.dictionary

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenmeza.readit.ui.components.FavoriteStar

@Composable
fun PhraseDetailScreen(vm: DictionaryViewModel, phraseId: Long, onBack: () -> Unit) {
    // Keying remember on phraseId keeps one flow per id across recompositions. Without it, each
    // recomposition would build a new flow, and collection would restart from null.
    val phrase by remember(phraseId) { vm.phrase(phraseId) }.collectAsState(null)
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onClick = onBack) { Text("← 一覧へ戻る") }
        // While the phrase is null, on the first frame or for an id not in the list, only the back
        // button is drawn.
        val p = phrase ?: return@Column
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(p.english, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
            // The star shows the flag as the repository re-emits it after the toggle, not an
            // optimistic local flip.
            FavoriteStar(p.isFavorite) { vm.toggleFavorite(p.id) }
        }
        Text(p.japanese, style = MaterialTheme.typography.titleMedium)
        Text(p.category, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.outline)
        Spacer(Modifier.height(16.dp))
        Text("例文", style = MaterialTheme.typography.titleSmall)
        Text(p.exampleEn)
        Text(p.exampleJa, color = MaterialTheme.colorScheme.secondary)
    }
}
