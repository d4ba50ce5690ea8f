/*
 * Hosts the whole Compose interface in one activity: on creation it sets the content to
 * ReadItRoot, wrapped in ReadItTheme.
 */
package com.zenmeza.readit

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.zenmeza.readit.ui.ReadItRoot
import com.zenmeza.readit.ui.theme.ReadItTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ReadItTheme { ReadItRoot() } }
    }
}
