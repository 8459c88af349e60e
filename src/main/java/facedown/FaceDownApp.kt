/*
 * Five fixed choices that the settings store and compare by enum value.
 */
package facedown

/**
 * The app chosen in the face-down lock settings; NONE when no app is chosen.
 */
enum class FaceDownApp {
    NONE,
    BROWSER,
    CONTACTS,
    MAIL,
    SETTINGS
}
