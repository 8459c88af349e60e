package com.callalin.activities.setting

import android.os.Looper
import android.preference.PreferenceFragment
import app.api.VaultApi
import com.callalin.activities.web.WebViewActivity
import com.zenvaro.terence.sneaker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.ComposeNodes

@RunWith(RobolectricTestRunner::class)
class SettingsAndAboutTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun settingsLeadToAboutWhosePrivacyLinkOpensTheHelpPage() {
        val settings = Robolectric.buildActivity(SettingPreferenceActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = settings.fragmentManager.findFragmentById(R.id.container) as PreferenceFragment
        val about = fragment.findPreference(settings.getString(R.string.about_key))
        about.onPreferenceClickListener.onPreferenceClick(about)
        val aboutIntent = shadowOf(app).nextStartedActivity
        assertEquals(AboutAppActivity::class.java.name, aboutIntent.component!!.className)

        val aboutPage = Robolectric.buildActivity(AboutAppActivity::class.java, aboutIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        ComposeNodes.click(aboutPage, app.getString(R.string.privacy))

        val help = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, help.component!!.className)
        assertEquals(VaultApi.privacyPolicyUrl, help.getStringExtra("url")!!.substringBefore("?"))
    }
}
