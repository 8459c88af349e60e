/*
 * Holds extension helpers for views: one attaches a lifecycle observer to the owner behind a
 * context, the other pulls a GradientDrawable out of a background so it can be restyled.
 */
package app.ui.util

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.view.ContextThemeWrapper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun Context.registerLifecycleObserver(observer: LifecycleObserver) {
    // Theme wrappers are unwrapped recursively until a LifecycleOwner is reached; any other
    // context leaves the observer unregistered.
    if (this is LifecycleOwner) {
        lifecycle.addObserver(observer)
    } else if (this is ContextThemeWrapper) {
        this.baseContext.registerLifecycleObserver(observer)
    } else if (this is androidx.appcompat.view.ContextThemeWrapper) {
        this.baseContext.registerLifecycleObserver(observer)
    }
}

fun Drawable.toGradientDrawable(): GradientDrawable {
    when (this) {
        is GradientDrawable -> {
            // Returns the same instance, so changes to the result also change the original.
            return this
        }
        is ColorDrawable -> {
            val r = GradientDrawable()
            r.setColor(this.color)
            return r
        }
        is InsetDrawable -> {
            val dr = this.drawable
            if (dr != null) {
                // For a ripple only its first layer is converted; a null inner drawable falls
                // through to the exception.
                return if (dr is RippleDrawable) {
                    dr.getDrawable(0).toGradientDrawable()
                } else {
                    dr.toGradientDrawable()
                }
            }
        }
        is StateListDrawable -> {
            // Only the drawable for the current state is checked.
            if (this.current is GradientDrawable) {
                return this.current as GradientDrawable
            }
        }
        is LayerDrawable -> {
            return this.getDrawable(0).toGradientDrawable()
        }
    }
    // Reached for unsupported types.
    throw RuntimeException("Error reading background... Use a shape or a color in xml!")
}
