/*
 * Fades a view's alpha between 0.4 and 1 in an endless 1.5-second loop. Each PulseAnimator keeps
 * one animator and restarts it when the view returns to a window.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

class PulseAnimator {
    private var animator: ObjectAnimator? = null
    fun startPulse(view: View?) {
        if (view == null) {
            return
        }
        // A second startPulse call cancels the earlier pulse, so one instance drives only one
        // pulse at a time.
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(view, "alpha", 0.4f, 1f)
        animator?.addUpdateListener(AlphaUpdateListener(view))
        animator?.interpolator = PulseInterpolator()
        animator?.duration = 1500
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.start()
        // Stops the pulse while the view is off screen and resumes it when the view returns.
        val pulse = animator
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (pulse === animator) pulse?.start()
            }

            override fun onViewDetachedFromWindow(v: View) {
                pulse?.cancel()
                if (pulse !== animator) v.removeOnAttachStateChangeListener(this)
            }
        })
    }

    class AlphaUpdateListener(val view: View) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
            view.alpha = valueAnimator?.animatedValue as Float
        }

    }
}
