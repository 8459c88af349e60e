/*
 * Wraps a no-argument callback in a function object that forwards every call to it.
 */
package onboarding

class CallbackInvoker(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
