/*
 * Holds one bar of a voice wave. An animator passed in is set to reverse and repeat forever when
 * the node is constructed.
 */
package unnamed

import android.animation.ValueAnimator

data class VoiceWaveNode(
    var num: Float,
    var index: Int? = null,
    var backgroundColor: Int? = null,
    var animator: ValueAnimator? = null
) {

    var waveAnimator: ValueAnimator? = null
    var alpha: Float = 1f

    init {
        animator?.repeatMode = ValueAnimator.REVERSE
        animator?.repeatCount = ValueAnimator.INFINITE
    }
}
