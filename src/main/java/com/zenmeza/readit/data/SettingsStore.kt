/*
 * Each setting is read from SharedPreferences once, at construction, into a MutableStateFlow.
 * Every setter writes the preference in the background with apply and then updates the flow at
 * once. Collectors such as the reminder combine in ReadItApp therefore see the new value without
 * waiting for the disk write.
 */
package com.zenmeza.readit.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's settings, kept in SharedPreferences and exposed as StateFlows.
 */
class SettingsStore(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * Defaults when nothing is stored: 20 cards a day, reminder off, hour 20.
     */
    private val _dailyGoal = MutableStateFlow(prefs.getInt(KEY_DAILY_GOAL, 20))
    private val _reminderEnabled = MutableStateFlow(prefs.getBoolean(KEY_REMINDER_ENABLED, false))
    private val _reminderHour = MutableStateFlow(prefs.getInt(KEY_REMINDER_HOUR, 20))

    /** Cards a day. */
    val dailyGoal: StateFlow<Int> = _dailyGoal
    val reminderEnabled: StateFlow<Boolean> = _reminderEnabled
    /** Hour of the day, 0-23. */
    val reminderHour: StateFlow<Int> = _reminderHour

    fun setDailyGoal(cards: Int) {
        prefs.edit().putInt(KEY_DAILY_GOAL, cards).apply()
        _dailyGoal.value = cards
    }

    fun setReminderEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_REMINDER_ENABLED, enabled).apply()
        _reminderEnabled.value = enabled
    }

    fun setReminderHour(hour: Int) {
        prefs.edit().putInt(KEY_REMINDER_HOUR, hour).apply()
        _reminderHour.value = hour
    }

    /**
     * Preference keys; renaming one loses the value saved under the old key.
     */
    private companion object {
        const val KEY_DAILY_GOAL = "daily_goal"
        const val KEY_REMINDER_ENABLED = "reminder_enabled"
        const val KEY_REMINDER_HOUR = "reminder_hour"
    }
}
