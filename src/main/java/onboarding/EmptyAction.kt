/*
 * A shared no-argument function object whose invoke does nothing.
 */
package onboarding

object EmptyAction : () -> Unit {
    override fun invoke() {

    }
}
