/*
 * Builds and scores multiple-choice quizzes. start samples up to 10 phrases and gives each three
 * other phrases as distractors. answer advances an index through the questions, adding up the
 * score, the missed phrases and the feedback, and the last answer saves a QuizResult. All progress
 * lives in one immutable QuizUiState that is replaced on each step.
 */
package com.zenmeza.readit.ui.screens.quiz

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenmeza.readit.data.Phrase
import com.zenmeza.readit.data.QuizResult
import com.zenmeza.readit.data.ReadItRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The mode's name is what QuizResult.quizMode stores. */
enum class QuizMode(val label: String, val prompt: (Phrase) -> String, val answer: (Phrase) -> String) {
    /**
     * prompt and answer are property references: EN_JA shows the english and asks for the
     * japanese, and JA_EN does the reverse.
     */
    EN_JA("英語 → 日本語", Phrase::english, Phrase::japanese),
    JA_EN("日本語 → 英語", Phrase::japanese, Phrase::english),
}

/**
 * choices holds the answer phrase among its distractors, in random order.
 */
data class QuizQuestion(val phrase: Phrase, val choices: List<Phrase>)

data class QuizUiState(
    val mode: QuizMode? = null,
    val questions: List<QuizQuestion> = emptyList(),
    val index: Int = 0,
    val score: Int = 0,
    val wrong: List<Phrase> = emptyList(),
    val feedback: String? = null,
    val finished: Boolean = false,
)

class QuizViewModel(private val repository: ReadItRepository) : ViewModel() {
    private val _state = MutableStateFlow(QuizUiState())
    val state: StateFlow<QuizUiState> = _state

    /** A new quiz of up to 10 random phrases, each with its answer and three others as choices. */
    fun start(mode: QuizMode) {
        // Runs asynchronously, so the previous state stays on screen until the phrases load.
        viewModelScope.launch {
            val all = repository.allPhrases()
            // The questions are distinct phrases, and with fewer than 10 phrases all of them are
            // used. Distractors come from every other phrase, so with 3 phrases each question has
            // 2 others and 3 choices.
            val questions = all.shuffled().take(QUESTIONS).map { p ->
                QuizQuestion(p, (all.filter { it.id != p.id }.shuffled().take(3) + p).shuffled())
            }
            // With no phrases there are zero questions, and the state goes straight to a finished
            // 0 / 0 result.
            _state.value = QuizUiState(mode = mode, questions = questions, finished = questions.isEmpty())
        }
    }

    /** Counts the choice, tells whether it was right and moves on; the last one saves the result. */
    fun answer(choice: Phrase) {
        val s = _state.value
        // Ignored before a mode is chosen or once index is past the last question, so extra taps
        // after finishing change nothing.
        val mode = s.mode ?: return
        val q = s.questions.getOrNull(s.index) ?: return
        // The answer is right only when the chosen phrase's id equals the question's.
        val right = choice.id == q.phrase.id
        val next = s.copy(
            index = s.index + 1,
            score = s.score + if (right) 1 else 0,
            wrong = if (right) s.wrong else s.wrong + q.phrase,
            feedback = if (right) "正解！" else "不正解… 正解は「${mode.answer(q.phrase)}」",
            finished = s.index + 1 == s.questions.size,
        )
        _state.value = next
        // Saved after the state is published, in a coroutine. Score and weakPhraseIds come from
        // next, so they include this answer, and the ids keep the order in which the questions
        // were missed.
        if (next.finished) {
            viewModelScope.launch {
                repository.saveQuizResult(
                    QuizResult(
                        quizMode = mode.name, score = next.score, total = next.questions.size,
                        weakPhraseIds = next.wrong.map { it.id }, createdAt = System.currentTimeMillis()
                    )
                )
            }
        }
    }

    /**
     * Returns to the mode picker. A save already launched keeps running in viewModelScope.
     */
    fun backToModes() {
        _state.value = QuizUiState()
    }

    private companion object {
        /**
         * The app test expects "問題 i / 10", so it depends on this value when at least 10 phrases
         * exist.
         */
        const val QUESTIONS = 10
    }
}
