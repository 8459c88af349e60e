/*
 * Gives the drawable id of the completion image, taken from CompletedDrawable.
 */
package onboarding

/**
 * Image lookups for the onboarding pages.
 */
object OnboardingImages {
    fun completeImage(): Int = CompletedDrawable.INSTANCE.completed
}
