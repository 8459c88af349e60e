/*
 * Tracks the current slide of the onboarding carousel in one StateFlow and moves it one step in
 * either direction, keeping it within 0 and totalPages minus 1.
 */
package com.callalin.presentation.viewmodels

import androidx.lifecycle.ViewModel
import app.settings.OnboardingCarouselUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class OnboardingCarouselViewModel : ViewModel() {

    private val state = MutableStateFlow(OnboardingCarouselUiState())
    val uiState: StateFlow<OnboardingCarouselUiState> = state.asStateFlow()

    /** Moves to the next slide; stays on the last one. */
    fun nextPage() {
        // update applies the change atomically. With 3 pages, page 1 goes to 2, and page 2 stays
        // at 2.
        state.update { it.copy(currentPage = (it.currentPage + 1).coerceAtMost(it.totalPages - 1)) }
    }

    /** Moves to the previous slide; stays on the first one. */
    fun previousPage() {
        state.update { it.copy(currentPage = (it.currentPage - 1).coerceAtLeast(0)) }
    }
}
