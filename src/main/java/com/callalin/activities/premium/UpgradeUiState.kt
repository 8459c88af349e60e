package com.callalin.activities.premium

/**
 * State of an upgrade: a request running, the last error, and whether the purchase went through.
 */
data class UpgradeUiState(
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val isSuccess: Boolean = false
)
