/*
 * Extension helpers that stop an Animator and drop its listeners, and resize a View through its
 * layoutParams.
 */
package animation

import android.animation.Animator
import android.view.View
import android.view.ViewGroup

fun Animator.releaseAnimator() {
  this.end()
  this.removeAllListeners()
  this.cancel()
}

fun View.setViewHeight(height: Int) {
  val params = layoutParams
  params.height = height
  // Assigning layoutParams back makes the view apply the new size.
  layoutParams = params
}

fun View.setViewWidth(width: Int) {
  val params = layoutParams
  params.width = width
  layoutParams = params
}
