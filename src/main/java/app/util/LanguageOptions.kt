/*
 * Reads the chosen language tag from the app's preferences and wraps a context so that its
 * resources resolve in that locale.
 */
package app.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The language the app's screens use. An empty language keeps the device's.
 */
object LanguageOptions {
    private const val KEY_LANGUAGE = "app_language"

    /**
     * This is the file that the default preferences use. A missing key or a null value gives the
     * empty tag.
     */
    @JvmStatic
    fun getLanguage(context: Context): String =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .getString(KEY_LANGUAGE, "") ?: ""

    @JvmStatic
    fun applyLanguage(context: Context, language: String): Context {
        if (language.isEmpty()) return context
        // Works on a copy, so the passed context keeps its own configuration.
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale.forLanguageTag(language))
        return context.createConfigurationContext(config)
    }
}
