/*
 * Hands the settings store's flows and setters straight to the settings screen, with no state of
 * its own.
 */
package com.zenmeza.readit.ui.screens.settings

import androidx.lifecycle.ViewModel
import com.zenmeza.readit.data.SettingsStore
import kotlinx.coroutines.flow.StateFlow

/** The settings screen's values; the app schedules the reminder from the same store. */
class SettingsViewModel(private val settingsStore: SettingsStore) : ViewModel() {
    val dailyGoal: StateFlow<Int> = settingsStore.dailyGoal
    val reminderEnabled: StateFlow<Boolean> = settingsStore.reminderEnabled
    val reminderHour: StateFlow<Int> = settingsStore.reminderHour

    /**
     * No range check here; the screen's sliders keep the values sent to 5..50 for the goal and
     * 0..23 for the hour.
     */
    fun setDailyGoal(cards: Int) = settingsStore.setDailyGoal(cards)
    fun setReminderEnabled(enabled: Boolean) = settingsStore.setReminderEnabled(enabled)
    fun setReminderHour(hour: Int) = settingsStore.setReminderHour(hour)
}
