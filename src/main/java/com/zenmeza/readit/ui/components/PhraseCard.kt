/*
 * Draws one phrase as a clickable card, with English, Japanese and the category stacked on the
 * left and a favourite star on the right. The star is its own button, so tapping it calls
 * onToggleFavorite instead of the card's onClick. Its content description switches between remove
 * and add text with the state.
 */
package com.zenmeza.readit.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PhraseCard(
    english: String,
    japanese: String,
    category: String,
    isFavorite: Boolean,
    onClick: () -> Unit,
    onToggleFavorite: () -> Unit
) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column all the width left after the star, so long phrases
            // wrap instead of pushing the star off the card.
            Column(Modifier.weight(1f)) {
                Text(english, style = MaterialTheme.typography.titleMedium)
                Text(japanese, style = MaterialTheme.typography.bodyMedium)
                Text(category, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.outline)
            }
            FavoriteStar(isFavorite, onToggleFavorite)
        }
    }
}

/** The star button: filled in the tertiary colour when the phrase is a favourite. */
@Composable
fun FavoriteStar(isFavorite: Boolean, onToggle: () -> Unit) {
    IconButton(onClick = onToggle) {
        // The icon is always the filled star; only its tint marks the state, with outlineVariant
        // used for a phrase that is not a favourite.
        Icon(
            Icons.Filled.Star,
            contentDescription = if (isFavorite) "お気に入り解除" else "お気に入りに追加",
            tint = if (isFavorite) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.outlineVariant
        )
    }
}
