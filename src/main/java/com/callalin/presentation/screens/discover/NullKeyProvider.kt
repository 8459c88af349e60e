/*
 * A key function that ignores its non-null argument and always returns null.
 */
package com.callalin.presentation.screens.discover

internal object NullKeyProvider : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? = null
}
