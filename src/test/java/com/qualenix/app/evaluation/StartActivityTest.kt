/*
 * Robolectric tests that resolve the launcher intent to StartActivity and check three things: its
 * see-through window, its timed hand-off to MainActivity, and how it handles back. Each test
 * builds the activity that the package manager resolves for an intent, running it through setup.
 * It then reads the intents the activity started from its shadow.
 */
package com.qualenix.app.evaluation

import android.app.Activity
import android.content.Intent
import android.content.Intent.*
import android.graphics.*
import android.os.Looper
import android.view.*
import android.view.View.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    private fun open(intent: Intent): Activity {
        // Uses whichever activity the manifest registers for the intent; the non-null assertion
        // fails the test when none matches.
        val name = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
    }

    private fun launch() = open(Intent(ACTION_MAIN).addCategory(CATEGORY_LAUNCHER)) as StartActivity

    @Test
    fun opensImmersiveUnderTheStatusBar() {
        val window = launch().window
        assertEquals(Color.TRANSPARENT, window.statusBarColor)
        assertEquals(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, window.decorView.systemUiVisibility)
        val insets = WindowInsets.Builder().setSystemWindowInsets(Insets.of(1, 2, 3, 4)).build()
        // Only the top inset is cleared, so (1, 2, 3, 4) becomes (1, 0, 3, 4).
        assertEquals(Insets.of(1, 0, 3, 4), window.decorView.dispatchApplyWindowInsets(insets).systemWindowInsets)
    }

    @Test
    fun opensMainActivityAfterTheDelayAndFinishes() {
        val splash = launch()
        assertNull(shadowOf(splash).nextStartedActivity)
        // Sleeping past the delay before idling the main looper lets the delayed start run.
        Thread.sleep(2500)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        assertTrue(open(shadowOf(splash).nextStartedActivity) is MainActivity)
    }

    @Test
    fun backSendsTheAppHomeWithoutFinishing() {
        val splash = launch()
        val home = listOf(ACTION_MAIN, setOf(CATEGORY_HOME), FLAG_ACTIVITY_CLEAR_TOP)
        // Each read removes the returned intent, so a later call sees only newer starts.
        val started = { shadowOf(splash).nextStartedActivity?.run { listOf(action, categories, flags) } }
        fun key(code: Int) = splash.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))
        splash.onBackPressed()
        assertEquals(home, started())
        assertTrue(key(KeyEvent.KEYCODE_BACK))
        assertEquals(home, started())
        assertFalse(splash.isFinishing)
        // Other keys are left unhandled and start nothing.
        assertFalse(key(KeyEvent.KEYCODE_A))
        assertNull(started())
    }
}
