package unnamed

import com.lanlerex.pose.controller.DetectResult
import kotlin.math.abs
import kotlin.math.atan2

/**
 * Scores a plank frame by the angle at the hip between shoulder and ankle: 160 to 180 degrees is a
 * straight body (score 20 to 100), 120 to 160 sags (0), under 120 the user is down (-1). A frame
 * facing the other way than side (1 left, -1 right) or with points outside the image scores 0.
 */
class PlankScorer private constructor() {

    fun score(side: Int, result: DetectResult, imageWidth: Int, imageHeight: Int): Int {
        val points = result.keyPoints ?: return 0
        val neck = points[PoseKeypointChecker.NECK]
        val shoulder = points[PoseKeypointChecker.SHOULDER]
        val hip = points[PoseKeypointChecker.HIP]
        val ankle = points[PoseKeypointChecker.ANKLE]
        val outside = listOf(neck, shoulder, hip, ankle).any { it[0] < 0 || it[1] < 0 || it[0] > imageWidth || it[1] > imageHeight }
        val facing = if (neck[0] < ankle[0]) 1 else -1
        if (outside || facing != side) {
            PlankStateCheck.onFrame(true)
            return 0
        }
        val angle = hipAngle(shoulder, hip, ankle)
        return when {
            angle < 120 -> -1
            angle < 160 -> {
                PlankStateCheck.onFrame(true)
                0
            }
            else -> {
                PlankStateCheck.onFrame(false)
                (100 - (180 - angle) * 4).toInt()
            }
        }
    }

    private fun hipAngle(shoulder: FloatArray, hip: FloatArray, ankle: FloatArray): Double {
        val a = atan2((shoulder[1] - hip[1]).toDouble(), (shoulder[0] - hip[0]).toDouble())
        val b = atan2((ankle[1] - hip[1]).toDouble(), (ankle[0] - hip[0]).toDouble())
        val degrees = abs(Math.toDegrees(a - b))
        return if (degrees > 180) 360 - degrees else degrees
    }

    companion object {
        private val INSTANCE = PlankScorer()

        @JvmStatic
        fun getInstance(): PlankScorer = INSTANCE
    }
}
