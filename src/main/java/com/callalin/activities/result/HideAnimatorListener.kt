/*
 * When an animation ends, sets the animated view to GONE and then finishes the given
 * OperateSuccessActivity, so the screen closes after the animation.
 */
package com.callalin.activities.result

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideAnimatorListener(
    private val target: View,
    private val activity: OperateSuccessActivity
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        target.visibility = View.GONE
        activity.finish()
    }
}
