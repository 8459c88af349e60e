/*
 * Two pick modes; the extra carries one of these two values.
 */
package model

/**
 * How many items ImagePickerActivity lets the user pick; it comes in the "select_mode" extra.
 */
enum class SelectMode {
    SINGLE,
    MULTI
}
