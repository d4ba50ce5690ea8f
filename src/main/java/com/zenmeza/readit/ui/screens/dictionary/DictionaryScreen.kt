/*
 * Renders a searchable, filterable phrase list driven by a DictionaryViewModel. The screen
 * collects the view model's phrase list and filter state, so each setter call made from the search
 * field, the chips or a card comes back as new state and triggers recomposition. The search field
 * and chips only write to the view model, and the list only reads the phrases it publishes.
 * Opening a phrase is handed to the caller through onOpenPhrase with the phrase id.
 */
package com.zenmeza.readit.ui.screens.dictionary

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.zenmeza.readit.data.Categories
import com.zenmeza.readit.ui.components.CategoryFilterChip
import com.zenmeza.readit.ui.components.PhraseCard

@Composable
fun DictionaryScreen(
    vm: DictionaryViewModel,
    onOpenPhrase: (Long) -> Unit
) {
    // collectAsState keeps reading these values while the composable is in composition, and each
    // new value recomposes the screen.
    val phrases by vm.phrases.collectAsState()
    val filter by vm.filter.collectAsState()
    // The controller can be null, which is why the keyboard calls below use safe calls.
    val keyboard = LocalSoftwareKeyboardController.current

    Column(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = filter.query,
            onValueChange = vm::setQuery,
            leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
            trailingIcon = {
                if (filter.query.isNotEmpty()) {
                    // Setting the query to empty also makes this button disappear on the next
                    // recomposition, because it is shown only for a non-empty query; the keyboard
                    // is hidden in the same click.
                    IconButton(onClick = { vm.setQuery(""); keyboard?.hide() }) {
                        Icon(Icons.Filled.Close, contentDescription = "検索をクリア")
                    }
                }
            },
            placeholder = { Text("英語や日本語で検索") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { keyboard?.hide() }),
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(10.dp))
        // The chips sit in one horizontally scrolling row, so the fixed chips plus every category
        // can extend past the screen width.
        Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
            // This chip is selected only when no filter of any kind is active, so a non-blank
            // query such as "hello" deselects it even while category is null.
            CategoryFilterChip(
                label = "すべて",
                selected = filter.category == null && !filter.favoritesOnly && filter.query.isBlank(),
                onClick = { vm.setCategory(null) }
            )
            CategoryFilterChip(
                label = "★ お気に入り",
                selected = filter.favoritesOnly,
                onClick = { vm.setFavoritesOnly(true) }
            )
            // There is one chip per entry of Categories.ALL, and a chip is selected when its name
            // equals filter.category, so at most one category chip is highlighted.
            Categories.ALL.forEach { c ->
                CategoryFilterChip(
                    label = c,
                    selected = filter.category == c,
                    onClick = { vm.setCategory(c) }
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // Shows the size of the filtered list, for example "12 件" when twelve phrases match.
        Text(
            text = "${phrases.size} 件",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.outline
        )
        LazyColumn(Modifier.fillMaxSize()) {
            // Keying items by phrase id keeps each card tied to its phrase when the filtered list
            // shrinks or reorders.
            items(phrases, key = { it.id }) { phrase ->
                PhraseCard(
                    english = phrase.english,
                    japanese = phrase.japanese,
                    category = phrase.category,
                    isFavorite = phrase.isFavorite,
                    onClick = { onOpenPhrase(phrase.id) },
                    onToggleFavorite = { vm.toggleFavorite(phrase.id) }
                )
            }
            // The trailing spacer leaves bottom padding after the last card.
            item { Spacer(Modifier.height(16.dp)) }
        }
    }
}
