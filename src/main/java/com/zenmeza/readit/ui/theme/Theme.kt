/*
 * Wraps content in MaterialTheme with a light color scheme that sets primary, secondary and
 * tertiary and leaves the other roles at their defaults.
 */
package com.zenmeza.readit.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val ReadItColors = lightColorScheme(
    primary = Color(0xFF1E5AA8),
    secondary = Color(0xFF4F6F8F),
    tertiary = Color(0xFFB8860B),
)

@Composable
fun ReadItTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = ReadItColors, content = content)
}
