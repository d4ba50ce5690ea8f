/*
 * Holds the objects shared across the app: the Room database stored in readit.db, the repository
 * built on it, and the settings store. Each is made once for each container.
 */
package com.zenmeza.readit

import android.content.Context
import androidx.room.Room
import com.zenmeza.readit.data.AppDatabase
import com.zenmeza.readit.data.AppDatabase_Impl
import com.zenmeza.readit.data.ReadItRepository
import com.zenmeza.readit.data.SettingsStore

/** The app's shared objects, created once by [ReadItApp]. */
class AppContainer(context: Context) {
    /**
     * Room calls the factory lambda to create the database instance, so it gets the
     * AppDatabase_Impl class.
     */
    val database: AppDatabase = Room.databaseBuilder(context, "readit.db") { AppDatabase_Impl() }.build()
    val repository = ReadItRepository(database)
    val settingsStore = SettingsStore(context)
}
