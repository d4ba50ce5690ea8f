/*
 * Exposes the repository's weak phrases as an eagerly started StateFlow, which is empty until the
 * first emission.
 */
package com.zenmeza.readit.ui.screens.weak

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenmeza.readit.data.ReadItRepository
import com.zenmeza.readit.data.WeakPhrase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class WeakPhrasesViewModel(repository: ReadItRepository) : ViewModel() {
    val weakPhrases: StateFlow<List<WeakPhrase>> =
        repository.weakPhrases().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
