/*
 * Holds the dictionary screen's phrase list and its filter. The repository's phrases are kept in a
 * StateFlow, which is combined with the current DictionaryFilter and filtered again whenever
 * either of them changes. The setters replace the filter through update, so category and
 * favourites-only clear each other while the query is left alone. The detail screen reads one
 * phrase from the unfiltered list, so a phrase stays visible after it stops matching the filter.
 */
package com.zenmeza.readit.ui.screens.dictionary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenmeza.readit.data.Phrase
import com.zenmeza.readit.data.ReadItRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * An empty query and a null category each mean no restriction, and favoritesOnly false lets
 * non-favourites through.
 */
data class DictionaryFilter(
    val query: String = "",
    val category: String? = null,
    val favoritesOnly: Boolean = false,
)

class DictionaryViewModel(private val repository: ReadItRepository) : ViewModel() {
    /**
     * Starts eagerly with an empty list, so both the filtered list and phrase(id) see nothing
     * until the repository's first emission.
     */
    private val all = repository.phrases().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    private val _filter = MutableStateFlow(DictionaryFilter())
    val filter: StateFlow<DictionaryFilter> = _filter

    /** The phrases the filter lets through, in id order. */
    val phrases: StateFlow<List<Phrase>> = combine(all, _filter) { list, f ->
        val q = f.query.trim()
        // The query is trimmed first, so input of only spaces matches every phrase. With the query
        // "STATION", an english "Where is the nearest station?" matches because case is ignored.
        // All three conditions must hold, and the input order is kept.
        list.filter { p ->
            (f.category == null || p.category == f.category) &&
                (!f.favoritesOnly || p.isFavorite) &&
                (q.isEmpty() || p.english.contains(q, ignoreCase = true) || p.japanese.contains(q, ignoreCase = true))
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun setQuery(query: String) = _filter.update { it.copy(query = query) }

    /** A category (or null for all) replaces the favourites filter. */
    fun setCategory(category: String?) = _filter.update { it.copy(category = category, favoritesOnly = false) }

    /** The favourites filter replaces the category. */
    fun setFavoritesOnly(on: Boolean) = _filter.update { it.copy(favoritesOnly = on, category = null) }

    /**
     * Nothing is changed locally, so the screen sees the new favourite flag only when
     * repository.phrases() emits again.
     */
    fun toggleFavorite(id: Long) {
        viewModelScope.launch { repository.toggleFavorite(id) }
    }

    /** One phrase, whatever the filter, for its detail. */
    fun phrase(id: Long): Flow<Phrase?> = all.map { list -> list.find { it.id == id } }
}
