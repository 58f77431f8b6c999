/*
 * Animates a LiveGoingAnimationView with an endless 800 ms linear animator that serves only as a
 * frame tick. On each update, each of the view's three positions advances by its own step, turning
 * back at the bounds, and then the view is redrawn.
 */
package unnamed

import android.animation.ValueAnimator
import android.os.Build
import android.view.animation.LinearInterpolator
import com.alibaba.android.avbase.widget.LiveGoingAnimationView

class LiveGoingAnimator(mView: LiveGoingAnimationView) {
    val animationView = mView

    private val animationSupported: Boolean = AbTestManager.isAnimationSupported()
    private var animator: ValueAnimator?= null

    init {
        // The animator is built only when the A/B flag allows it or the API level is above M;
        // otherwise it stays null, and start and cancel do nothing.
        if (animationSupported || Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            animator = ValueAnimator.ofFloat(0f, 1f)
            animator?.interpolator = LinearInterpolator()
            animator?.duration = 800
            animator?.repeatCount = ValueAnimator.INFINITE
            animator?.addUpdateListener {
                animationView.run {
                    for (i in 0..2) {
                        val origin = positions[i]
                        var step = steps[i]
                        // Reverse the direction when the next position would leave the 0.2..0.8 range
                        val currentRatio = LiveGoingAnimationView.nextPosition(origin, step)
                        if (currentRatio > 0.8f || currentRatio < 0.2f) {
                            step = -step
                        }
                        steps[i] = step
                        // The stored step may just have been flipped, so the position moves in the
                        // new direction.
                        positions[i] = LiveGoingAnimationView.nextPosition(positions[i], steps[i])
                    }
                    invalidate()
                }
            }
        }
    }

    fun start() {
        // Cancelling first makes a repeated start restart the running animation.
        cancel()
        animator?.start()
    }

    fun cancel() {
        animator?.cancel()
    }
}
