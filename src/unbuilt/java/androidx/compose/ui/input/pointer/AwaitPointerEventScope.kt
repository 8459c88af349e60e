/*
 * Declares the receiver scope in which pointer input is awaited pass by pass, exposing size,
 * density, viewConfiguration and the current event.
 */
package androidx.compose.ui.input.pointer

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

interface AwaitPointerEventScope : Density {
    val size: IntSize

    suspend fun awaitPointerEvent(pass: PointerEventPass = PointerEventPass.Main): PointerEvent

    /**
     * These default bodies invoke block directly, without using timeMillis.
     */
    suspend fun <T> withTimeout(timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T): T = block()

    suspend fun <T> withTimeoutOrNull(
        timeMillis: Long,
        block: suspend AwaitPointerEventScope.() -> T?
    ): T? = block()

    val currentEvent: PointerEvent

    /**
     * Defaults to Size.Zero, meaning no extra touch area beyond size.
     */
    val extendedTouchPadding: Size
        get() = Size.Zero

    val viewConfiguration: ViewConfiguration
}
