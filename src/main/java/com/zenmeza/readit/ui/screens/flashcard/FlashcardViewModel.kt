/*
 * Runs one spaced-repetition review session. start loads every phrase, a session id and the due
 * cards into an in-memory queue, and show publishes the head of the queue as UI state. Each rate
 * removes the head, records the answer through the repository, and appends any card the repository
 * returns to the tail, so a card can come back within the session. When the queue empties, finish
 * records the session and lists its weak phrases; the queue, phrase map, counters and running flag
 * are plain fields shared by these steps on viewModelScope.
 */
package com.zenmeza.readit.ui.screens.flashcard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenmeza.readit.data.Flashcard
import com.zenmeza.readit.data.Phrase
import com.zenmeza.readit.data.ReadItRepository
import com.zenmeza.readit.data.SettingsStore
import com.zenmeza.readit.srs.Sm2Rating
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Each state is built fresh from these defaults rather than copied, so a newly shown card starts
 * unrevealed.
 */
data class FlashcardUiState(
    val loading: Boolean = true,
    val noneDue: Boolean = false,
    val phrase: Phrase? = null,
    val revealed: Boolean = false,
    val remaining: Int = 0,
    val finished: Boolean = false,
    val answered: Int = 0,
    val weakPhrases: List<Phrase> = emptyList(),
)

/** One SM-2 review session over the cards due now, at most the daily goal. */
class FlashcardViewModel(
    private val repository: ReadItRepository,
    private val settingsStore: SettingsStore,
) : ViewModel() {
    private val _state = MutableStateFlow(FlashcardUiState())
    val state: StateFlow<FlashcardUiState> = _state

    /**
     * The head is the card on screen, and the queue's size is the remaining count shown.
     */
    private val queue = ArrayDeque<Flashcard>()
    private var phrases: Map<Long, Phrase> = emptyMap()
    private var sessionId = 0L
    /**
     * The number of cards loaded at start. Requeued cards don't add to it, so the summary reports
     * it as answered: a goal of 3 with one card rated unknown and shown again takes four ratings
     * and still reports 3.
     */
    private var cardCount = 0
    private var startedAt = 0L
    /**
     * Keeps start from opening a second session. It is cleared when no card is due, or at the end
     * of finish.
     */
    private var running = false

    /** Starts a new session unless one is running. */
    fun start() {
        // Checked and set synchronously before the launch, so a second start while loading is
        // still running returns here.
        if (running) return
        running = true
        _state.value = FlashcardUiState()
        viewModelScope.launch {
            // startedAt is both the cutoff for due cards and the start time from which finish
            // counts minutes.
            startedAt = System.currentTimeMillis()
            phrases = repository.allPhrases().associateBy { it.id }
            sessionId = repository.newSessionId()
            // Asks for at most dailyGoal cards, with the goal read once here. Later goal changes
            // don't resize this session.
            queue.addAll(repository.dueCards(startedAt, settingsStore.dailyGoal.value))
            cardCount = queue.size
            if (queue.isEmpty()) {
                running = false
                _state.value = FlashcardUiState(loading = false, noneDue = true)
            } else {
                show()
            }
        }
    }

    fun reveal() = _state.update { it.copy(revealed = true) }

    fun rate(rating: Sm2Rating) {
        // An empty queue means no card is on screen, for example after a second tap following the
        // last rating, so the call is ignored.
        val card = queue.removeFirstOrNull() ?: return
        // Shows the loading text while the answer is written, which also removes the rating
        // buttons until the next card is shown.
        _state.value = FlashcardUiState()
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            // A non-null return is a card to show again in this session. It goes to the back,
            // after every card still waiting.
            repository.answer(card, rating, sessionId, now)?.let { queue.addLast(it) }
            if (queue.isNotEmpty()) show() else finish(now)
        }
    }

    private fun show() {
        _state.value = FlashcardUiState(loading = false, phrase = phrases[queue.first().phraseId], remaining = queue.size)
    }

    private suspend fun finish(now: Long) {
        // The session ends only when each of its cards has been answered.
        repository.finishSession(cardCount, ((now - startedAt) / 60_000).toInt(), now)
        // Ids the repository reports as weak for this session are mapped through the phrase map,
        // and ids without a phrase are dropped.
        val weak = repository.weakPhraseIdsInSession(sessionId).mapNotNull { phrases[it] }
        _state.value = FlashcardUiState(loading = false, finished = true, answered = cardCount, weakPhrases = weak)
        // Cleared only after the summary is published, so start can then begin a new session.
        running = false
    }
}
