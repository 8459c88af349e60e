/*
 * Tracks carousel position; defaults to page 0 of 3 total pages.
 */
package app.settings

data class OnboardingCarouselUiState(
    val currentPage: Int = 0,
    val totalPages: Int = 3
)
