/*
 * Exposes the home screen's due count and user progress as eagerly started StateFlows over
 * repository queries.
 */
package com.zenmeza.readit.ui.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenmeza.readit.data.ReadItRepository
import com.zenmeza.readit.data.UserProgress
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class HomeViewModel(repository: ReadItRepository) : ViewModel() {
    /** Cards due at the time the home screen was first shown. */
    val dueCount: StateFlow<Int> =
        repository.dueCount(System.currentTimeMillis()).stateIn(viewModelScope, SharingStarted.Eagerly, 0)
    /**
     * Holds a default UserProgress() until the repository's first emission.
     */
    val progress: StateFlow<UserProgress> =
        repository.progress().stateIn(viewModelScope, SharingStarted.Eagerly, UserProgress())
}
