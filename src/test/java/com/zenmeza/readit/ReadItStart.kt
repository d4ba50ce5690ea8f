package com.zenmeza.readit

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start under Robolectric, not a test (the test run leaves it out):
 * `mvn -B test -Dtest=ReadItStart` launches MainActivity, prints the text of the home screen and
 * writes its screenshot to target/readit-home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReadItStart {
    /**
     * A fresh MainActivity is launched for the run; the screenshot below draws its window.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // The first start loads the shipped phrases in the background; wait for their cards.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("復習待ちのカード: 20 枚").fetchSemanticsNodes().isNotEmpty() }
        println(compose.onRoot().printToString(maxDepth = Int.MAX_VALUE))
        // The bitmap takes the decor view's laid-out size, so it covers the whole window.
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Views may only be drawn on the main thread; the native graphics mode makes the canvas
        // hold real pixels.
        compose.runOnUiThread { view.draw(Canvas(bitmap)) }
        // The path is relative to the working directory; PNG is lossless, so quality 100 has no
        // effect.
        File("target/readit-home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/readit-home.png")
    }
}
