/*
 * Has a single value, so every settings row is drawn the default way.
 */
package app.settings.ui

/**
 * How a settings row is drawn.
 */
enum class SettingType {
    DEFAULT
}
