/*
 * Suspends until the drawer finishes closing, so it must run inside a coroutine.
 */
package com.zenmeza.readit.ui

import androidx.compose.material3.DrawerState

internal suspend fun DrawerState.readItRootCloseDrawer() {
    close()
}
