/*
 * Drives the three alpha values of a ConfGoingAnimationView with an endless 800 ms linear
 * ValueAnimator. Each frame steps every alpha, flips its direction at the 0.3..0.6 bounds, and
 * redraws the view. On flagged devices at Android M or lower no animator exists, so start and stop
 * do nothing.
 */
package unnamed

import android.animation.ValueAnimator
import android.os.Build
import android.view.animation.LinearInterpolator
import com.alibaba.android.teleconf.mozi.view.ConfGoingAnimationView

class GoingAnimationController(view: ConfGoingAnimationView) {

	val view: ConfGoingAnimationView

	private val animator: ValueAnimator?

	private val isLegacyDevice: Boolean

	init {
		isLegacyDevice = ConferenceFeatureFlags.isAnimationOptimizedOnLowVersion()
		this.view = view
		// The animator is built unless the legacy flag is on and the SDK is M or lower.
		if (!isLegacyDevice || Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			// The animated fraction is never read; the animator serves only as a per-frame tick.
			val animator = ValueAnimator.ofFloat(0f, 1f)
			animator.interpolator = LinearInterpolator()
			animator.duration = 800
			animator.repeatCount = ValueAnimator.INFINITE

			animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
				override fun onAnimationUpdate(animation: ValueAnimator?) {
					val goingView = this@GoingAnimationController.view
					for (i in 0..2) {
						// Reverse the direction once the next value leaves the 0.3..0.6 range
						var direction = goingView.directions[i]
						// This candidate only decides the direction. The stored alpha is
						// recomputed with the possibly flipped direction, so a step that would
						// leave the range goes the other way instead.
						val next = ConfGoingAnimationView.nextAlpha(goingView.alphas[i], direction)
						if (next > 0.6f || next < 0.3f) {
							direction = -direction
						}
						goingView.directions[i] = direction
						goingView.alphas[i] = ConfGoingAnimationView.nextAlpha(goingView.alphas[i], goingView.directions[i])
					}
					goingView.invalidate()
				}

			})
			this.animator = animator
		} else {
			animator = null
		}
	}

	fun start() {
		// Cancels any run in progress before starting again.
		stop()
		animator?.start()
	}

	fun stop() {
		animator?.cancel()
	}
}
