/*
 * A key function that accepts any argument, including null, and always returns null.
 */
package com.callalin.presentation.screens.discover

internal object NullKeyProviderB : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = null
}
