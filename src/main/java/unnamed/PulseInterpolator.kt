package unnamed

import android.view.animation.Interpolator
import kotlin.math.cos
import kotlin.math.PI

/** One pulse a cycle: from the start value to the end value and back. */
class PulseInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = ((1 - cos(2 * PI * input)) / 2).toFloat()
}
