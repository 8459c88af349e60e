/*
 * Base activity that wraps the incoming context with the stored language, hides window content
 * from screenshots in non-debug builds, sets status bar icon contrast from the theme, and forwards
 * user interaction to AppMonitor whenever it returns an instance.
 */
package com.callalin.activities.base

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import util.AppUtils
import app.util.LanguageOptions
import app.util.StatusBarHelper
import app.util.ThemeHelper
import com.callalin.appctrl.AppMonitor

open class BaseComposeActivity : AppCompatActivity() {

	override fun attachBaseContext(newBase: Context)
	{
		super.attachBaseContext(LanguageOptions.applyLanguage(newBase, LanguageOptions.getLanguage(newBase)))
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		if (!AppUtils.isDebug()) {
			// FLAG_SECURE keeps the window out of screenshots and recents previews.
			window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
		}

		StatusBarHelper.setLightStatusBar(window, !ThemeHelper.isDarkMode())
	}

	override fun onUserInteraction()
	{
		super.onUserInteraction()
		AppMonitor.getInstance(this)?.onUserInteraction(this)
	}
}
