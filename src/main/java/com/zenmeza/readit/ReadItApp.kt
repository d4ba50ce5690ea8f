/*
 * Sets up the process on start. It builds the AppContainer and registers the reminder notification
 * channel. It then loads the bundled phrases into an empty database in the background, and keeps
 * the reminder alarm in step with the two reminder settings for as long as the process lives.
 */
package com.zenmeza.readit

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import com.zenmeza.readit.notif.REMINDER_CHANNEL_ID
import com.zenmeza.readit.notif.updateReminder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

class ReadItApp : Application() {
    /**
     * Assigned first thing in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var container: AppContainer

    override fun onCreate() {
        super.onCreate()
        container = AppContainer(this)
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
            NotificationChannel(REMINDER_CHANNEL_ID, "毎日のリマインダー", NotificationManager.IMPORTANCE_DEFAULT)
        )
        val scope = MainScope()
        scope.launch {
            // loadPhrasesIfEmpty returns at once when the phrase table already has rows, so only
            // the first start inserts anything.
            container.repository.loadPhrasesIfEmpty(assets.open("phrases.tsv").bufferedReader().readText())
        }
        // The alarm follows the reminder settings: on schedules it, off cancels it, a new hour moves it.
        val settings = container.settingsStore
        combine(settings.reminderEnabled, settings.reminderHour) { on, hour -> updateReminder(this, on, hour) }.launchIn(scope)
    }
}
