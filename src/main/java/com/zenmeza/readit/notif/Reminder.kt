/*
 * Schedules, replaces or cancels a daily repeating alarm that fires ReminderReceiver, which then
 * posts a notification that opens MainActivity. REMINDER_REQUEST is shared as the alarm's request
 * code, the activity intent's request code and the notification id. On Android 8 and later the
 * notification only appears if a channel with REMINDER_CHANNEL_ID exists.
 */
package com.zenmeza.readit.notif

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.zenmeza.readit.MainActivity
import com.zenmeza.readit.R
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

const val REMINDER_CHANNEL_ID = "readit_daily_reminder"
private const val REMINDER_REQUEST = 4001

/**
 * With [enabled], schedules the daily reminder at the next [hour] o'clock (replacing an earlier
 * one); without, cancels it.
 */
fun updateReminder(context: Context, enabled: Boolean, hour: Int) {
    val alarms = context.getSystemService(AlarmManager::class.java)!!
    // The same request code and intent always produce a matching PendingIntent, so a new schedule
    // replaces the old alarm and cancel finds it.
    val intent = PendingIntent.getBroadcast(
        context, REMINDER_REQUEST, Intent(context, ReminderReceiver::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    if (!enabled) {
        alarms.cancel(intent)
        return
    }
    val now = ZonedDateTime.now()
    // hour must be 0 to 23, or withHour throws. For example, at 21:30 with hour 20, today's 20:00
    // is not after now, so tomorrow at 20:00 is used.
    var next = now.truncatedTo(ChronoUnit.DAYS).withHour(hour)
    if (!next.isAfter(now)) next = next.plusDays(1)
    alarms.setRepeating(AlarmManager.RTC_WAKEUP, next.toInstant().toEpochMilli(), AlarmManager.INTERVAL_DAY, intent)
}

/** Posts the daily reminder; tapping it opens the app. */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val open = PendingIntent.getActivity(
            context, REMINDER_REQUEST, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, REMINDER_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText("今日のフレーズを復習しましょう")
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // Reusing the id replaces an earlier reminder that has not been dismissed.
        context.getSystemService(NotificationManager::class.java)!!.notify(REMINDER_REQUEST, notification)
    }
}
