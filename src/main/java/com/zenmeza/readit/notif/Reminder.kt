package com.zenmeza.readit.notif

/**
 * Android keys notification channels by this ID, so renaming it makes a new channel.
 */
const val REMINDER_CHANNEL_ID = "readit_daily_reminder"
private const val REMINDER_REQUEST = 4001
