/*
 * Edits the daily goal, the reminder switch and the reminder hour through SettingsViewModel. Each
 * control reads its StateFlow and writes back on change. Switching the reminder on also asks for
 * the notification permission, and the permission result is ignored, so the setting is saved
 * whatever the user answers.
 */
package com.zenmeza.readit.ui.screens.settings

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@Composable
fun SettingsScreen(vm: SettingsViewModel) {
    val goal by vm.dailyGoal.collectAsState()
    val enabled by vm.reminderEnabled.collectAsState()
    val hour by vm.reminderHour.collectAsState()
    val askPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text("1日の目標: $goal 枚")
        // The range 5..50 with 8 steps gives 10 stops, 5 apart: 5, 10, … 50. Rounding maps the
        // float back to those ints.
        Slider(value = goal.toFloat(), onValueChange = { vm.setDailyGoal(it.roundToInt()) }, valueRange = 5f..50f, steps = 8)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("毎日のリマインダー", Modifier.weight(1f))
            Switch(checked = enabled, onCheckedChange = { on ->
                vm.setReminderEnabled(on)
                if (on && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    askPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            })
        }
        Text("通知時刻: $hour 時")
        // The range 0..23 with 22 steps stops at every whole hour. The app test sets this second
        // slider to 7 through its SetProgress action.
        Slider(value = hour.toFloat(), onValueChange = { vm.setReminderHour(it.roundToInt()) }, valueRange = 0f..23f, steps = 22)
    }
}
