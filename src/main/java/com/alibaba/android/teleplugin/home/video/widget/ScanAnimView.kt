/*
 * Pulses the view's alpha between 1 and 0.2 while started, and puts it back to full opacity when
 * stopped.
 */
package com.alibaba.android.teleplugin.home.video.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The pulsing mark of an ongoing meeting: fades in and out while started. */
class ScanAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var animator: ObjectAnimator? = null

    fun startAnim() {
        // A second start while running is ignored, so animators never stack.
        if (animator != null) {
            return
        }
        animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.2f).apply {
            duration = 800L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }

    fun stopAnim() {
        animator?.cancel()
        animator = null
        // cancel leaves alpha wherever the pulse stopped, so it is reset here; clearing the field
        // lets startAnim run again.
        alpha = 1f
    }
}
