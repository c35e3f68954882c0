/*
 * Shows a splash screen for two seconds, then opens MainActivity and finishes itself so it does
 * not stay on the back stack. The window is styled to draw under the status bar before the layout
 * is set. While the splash is showing, Back sends the app to the home screen instead of closing
 * it.
 */
package com.qualenix.app.evaluation

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatActivity

class StartActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setImmersion()
        setContentView(R.layout.activity_start)
        
        // The wait runs on a worker thread so the UI thread is not blocked. The activity switch is
        // posted back with runOnUiThread.
        Thread {
            Thread.sleep(2000)
            runOnUiThread { 
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        }.start()
    }
    
    override fun onBackPressed() {
        goBackground()
    }
    
    /**
     * Returning true consumes Back, so the default handling that would finish the activity never
     * runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackground()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    
    private fun goBackground() {
        // Starting the home category moves the task to the background while this activity keeps
        // running.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }
    
    private fun setImmersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On M and above this color is replaced by transparent just below, so it shows only on
            // Lollipop to Lollipop MR1.
            window.statusBarColor = resources.getColor(R.color.status_bar_color)
            
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.statusBarColor = Color.TRANSPARENT
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            window.decorView.systemUiVisibility = flags
        }
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keep the default insets but drop the top one so content draws under the status bar
            window.decorView.setOnApplyWindowInsetsListener { v: View, insets: WindowInsets ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val defaultInsets = v.onApplyWindowInsets(insets)
                    defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.systemWindowInsetLeft,
                        0,
                        defaultInsets.systemWindowInsetRight,
                        defaultInsets.systemWindowInsetBottom
                    )
                } else null
            }
        }
    }
}
