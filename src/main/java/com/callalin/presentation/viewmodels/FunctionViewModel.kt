/*
 * Exposes a default FunctionUiState through a read-only StateFlow; the mutable flow stays private
 * to this class.
 */
package com.callalin.presentation.viewmodels

import androidx.lifecycle.ViewModel
import app.settings.FunctionUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * State of the function tab.
 */
class FunctionViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(FunctionUiState())
    val uiState: StateFlow<FunctionUiState> = _uiState.asStateFlow()
}
