/*
 * Gathers the progress screen's data as StateFlows: user progress plus the recent study logs and
 * quiz results, fetched with limits 7 and 5 from the repository. The daily goal comes straight
 * from the settings store.
 */
package com.zenmeza.readit.ui.screens.progress

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenmeza.readit.data.QuizResult
import com.zenmeza.readit.data.ReadItRepository
import com.zenmeza.readit.data.SettingsStore
import com.zenmeza.readit.data.StudyLog
import com.zenmeza.readit.data.UserProgress
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class ProgressViewModel(repository: ReadItRepository, settingsStore: SettingsStore) : ViewModel() {
    val progress: StateFlow<UserProgress> =
        repository.progress().stateIn(viewModelScope, SharingStarted.Eagerly, UserProgress())
    /**
     * The store's own flow is exposed here, so a goal change made elsewhere shows on this screen
     * at once.
     */
    val dailyGoal: StateFlow<Int> = settingsStore.dailyGoal
    val studyLogs: StateFlow<List<StudyLog>> =
        repository.recentStudyLogs(7).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val quizResults: StateFlow<List<QuizResult>> =
        repository.recentQuizResults(5).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
