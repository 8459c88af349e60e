/*
 * Shows the About screen by handing the Compose content from ComposeScreens.AboutAppScreens to
 * setContent once the base activity is created.
 */
package com.callalin.activities.setting

import android.os.Bundle
import androidx.activity.compose.setContent
import app.setting.appinfo.ComposeScreens
import com.callalin.activities.base.BaseComposeActivity

class AboutAppActivity : BaseComposeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = ComposeScreens.AboutAppScreens.content())
    }
}
