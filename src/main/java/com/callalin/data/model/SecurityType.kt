/*
 * Enumerates lock types and parses a stored name into one without throwing.
 */
package com.callalin.data.model

enum class SecurityType {
    NONE,
    PATTERN,
    FINGERPRINT,
    CALCULATOR;
    companion object {
        /**
         * Matching is exact and case-sensitive: "PATTERN" gives PATTERN, while "pattern", an
         * unknown name or null gives NONE.
         */
        fun fromString(value: String?): SecurityType {
            return try {
                value?.let { valueOf(it) } ?: NONE
            } catch (e: IllegalArgumentException) {
                NONE
            }
        }
    }
}
