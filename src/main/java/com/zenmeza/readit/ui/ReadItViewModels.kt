/*
 * Builds one ViewModelProvider.Factory that can create each screen's ViewModel, handing it the
 * shared repository and settings store from the application's container. Each initializer is
 * registered under its ViewModel class, and the factory runs the one matching the requested type.
 * Dependencies come through app(), so the CreationExtras must carry the Application.
 */
package com.zenmeza.readit.ui

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.zenmeza.readit.ui.screens.dictionary.DictionaryViewModel
import com.zenmeza.readit.ui.screens.flashcard.FlashcardViewModel
import com.zenmeza.readit.ui.screens.home.HomeViewModel
import com.zenmeza.readit.ui.screens.progress.ProgressViewModel
import com.zenmeza.readit.ui.screens.quiz.QuizViewModel
import com.zenmeza.readit.ui.screens.settings.SettingsViewModel
import com.zenmeza.readit.ui.screens.weak.WeakPhrasesViewModel

/** Manual ViewModel factory, sourcing dependencies from [ReadItApp]. */
object ReadItViewModels {
    /**
     * app() is called inside each lambda, so the container is read when a ViewModel is created,
     * not when Factory is built.
     */
    val Factory: ViewModelProvider.Factory = viewModelFactory {
        initializer { HomeViewModel(app().container.repository) }
        initializer { DictionaryViewModel(app().container.repository) }
        initializer { QuizViewModel(app().container.repository) }
        initializer { FlashcardViewModel(app().container.repository, app().container.settingsStore) }
        initializer { ProgressViewModel(app().container.repository, app().container.settingsStore) }
        initializer { SettingsViewModel(app().container.settingsStore) }
        initializer { WeakPhrasesViewModel(app().container.repository) }
    }
}
