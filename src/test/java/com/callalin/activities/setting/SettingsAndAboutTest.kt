package com.callalin.activities.setting

import android.os.Looper
import android.preference.PreferenceFragment
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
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

@RunWith(RobolectricTestRunner::class)
class SettingsAndAboutTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    private fun root(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
        else -> null
    }

    private fun find(node: SemanticsNode, text: String): SemanticsNode? =
        if (node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text }) node
        else node.children.firstNotNullOfOrNull { find(it, text) }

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
        var privacy = find(root(aboutPage.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode, app.getString(R.string.privacy))
        while (privacy != null && SemanticsActions.OnClick !in privacy.config) privacy = privacy.parent
        privacy!!.config[SemanticsActions.OnClick].action!!.invoke()

        val help = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, help.component!!.className)
        assertEquals(VaultApi.privacyPolicyUrl, help.getStringExtra("url")!!.substringBefore("?"))
    }
}
