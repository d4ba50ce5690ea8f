/*
 * Stores two composable lambdas, each drawing one fixed text label, as values created once and
 * passed as row-scoped content.
 */
package com.zenmeza.readit.ui.screens.quiz

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared button contents for the quiz result actions.
internal object ComposableSingletonsQuizScreenKt {
    /**
     * The RowScope receiver lets this fill any slot expecting row content, such as a button's.
     */
    internal val playAgainLabel: @Composable RowScope.() -> Unit = {
        Text("もう一度")
    }

    internal val backToModesLabel: @Composable RowScope.() -> Unit = {
        Text("モード選択へ戻る")
    }
}
