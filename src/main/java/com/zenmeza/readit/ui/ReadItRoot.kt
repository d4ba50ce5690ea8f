/*
 * Builds the app's navigation from plain state: a saveable screen enum and an optional open phrase
 * id decide what the scaffold shows. The drawer sets the screen and clears the open phrase. Home
 * can jump to flashcards or the quiz, which have no drawer entry. The dictionary switches between
 * its list and a phrase's detail by that id. Every screen gets its view model from
 * ReadItViewModels.Factory.
 */
package com.zenmeza.readit.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenmeza.readit.R
import com.zenmeza.readit.ui.screens.dictionary.DictionaryScreen
import com.zenmeza.readit.ui.screens.dictionary.PhraseDetailScreen
import com.zenmeza.readit.ui.screens.flashcard.FlashcardScreen
import com.zenmeza.readit.ui.screens.home.HomeScreen
import com.zenmeza.readit.ui.screens.progress.ProgressScreen
import com.zenmeza.readit.ui.screens.quiz.QuizScreen
import com.zenmeza.readit.ui.screens.settings.SettingsScreen
import com.zenmeza.readit.ui.screens.weak.WeakPhrasesScreen
import kotlinx.coroutines.launch

private enum class Screen { HOME, DICTIONARY, WEAK, PROGRESS, SETTINGS, FLASHCARDS, QUIZ }

/** The app's shell: top bar, drawer and the screen chosen in it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReadItRoot() {
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // The drawer calls are launched in this scope, which is cancelled when ReadItRoot leaves the
    // composition.
    val scope = rememberCoroutineScope()
    // An enum can be saved by rememberSaveable, so the chosen screen survives rotation and process
    // recreation.
    var screen by rememberSaveable { mutableStateOf(Screen.HOME) }
    // Used only by the DICTIONARY branch: null shows the list and a value shows that phrase's
    // detail. Drawer clicks reset it, so returning to the dictionary starts at the list.
    var openPhraseId by rememberSaveable { mutableStateOf<Long?>(null) }

    // Each pair maps a Japanese display label to the screen it selects; the item for the current
    // screen is drawn as selected.
    val drawerItems = listOf(
        "ホーム" to Screen.HOME,
        "辞書" to Screen.DICTIONARY,
        "苦手フレーズ" to Screen.WEAK,
        "学習記録" to Screen.PROGRESS,
        "設定" to Screen.SETTINGS,
    )
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet {
                Text(stringResource(R.string.app_name), Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge)
                drawerItems.forEach { (label, target) ->
                    NavigationDrawerItem(
                        label = { Text(label) },
                        selected = screen == target,
                        onClick = {
                            screen = target
                            openPhraseId = null
                            scope.launch { drawerState.readItRootCloseDrawer() }
                        },
                        modifier = Modifier.padding(horizontal = 12.dp)
                    )
                }
            }
        }
    ) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.app_name)) },
                    navigationIcon = {
                        IconButton(onClick = { scope.launch { drawerState.readItRootOpenDrawer() } }) {
                            Icon(Icons.Filled.Menu, contentDescription = "メニュー")
                        }
                    }
                )
            }
        ) { padding ->
            Box(Modifier.padding(padding)) {
                // viewModel(factory) scopes each view model to the nearest ViewModelStoreOwner,
                // here the activity, so a screen's view model is kept when the user switches away
                // and back.
                val factory = ReadItViewModels.Factory
                when (screen) {
                    // Flashcards and the quiz have no drawer item, so Home's two callbacks are the
                    // only way to reach them.
                    Screen.HOME -> HomeScreen(
                        viewModel(factory = factory),
                        onOpenFlashcards = { screen = Screen.FLASHCARDS },
                        onOpenQuiz = { screen = Screen.QUIZ }
                    )
                    Screen.DICTIONARY -> {
                        // Copying the delegated var into a local lets Kotlin smart-cast it to a
                        // non-null Long below.
                        val id = openPhraseId
                        if (id == null) {
                            DictionaryScreen(viewModel(factory = factory), onOpenPhrase = { openPhraseId = it })
                        } else {
                            // onBack clears the id, which recomposes this branch back to
                            // DictionaryScreen.
                            PhraseDetailScreen(viewModel(factory = factory), id, onBack = { openPhraseId = null })
                        }
                    }
                    Screen.WEAK -> WeakPhrasesScreen(viewModel(factory = factory))
                    Screen.PROGRESS -> ProgressScreen(viewModel(factory = factory))
                    Screen.SETTINGS -> SettingsScreen(viewModel(factory = factory))
                    Screen.FLASHCARDS -> FlashcardScreen(viewModel(factory = factory))
                    Screen.QUIZ -> QuizScreen(viewModel(factory = factory))
                }
            }
        }
    }
}
