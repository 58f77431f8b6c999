/*
 * Vibrates the device once for 500 ms. On API 26 and later it uses a one-shot VibrationEffect at
 * default amplitude; before that it uses the plain duration call. A null context or missing
 * service does nothing.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object VibratorUtils {
    @JvmStatic
    fun vibrate(context: Context?) {
        try {
            val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // for new api versions.
                vibrator?.vibrate(
                        VibrationEffect.createOneShot(
                                500,
                                VibrationEffect.DEFAULT_AMPLITUDE
                        )
                )
            } else {
                // For older devices
                vibrator?.vibrate(500)
            }
        } catch (ignored: Exception) {
            // Any exception, such as a SecurityException when the vibrate permission is absent, is
            // logged and swallowed.
            Logger.log("mozi_conf", "VibratorUtils", "vibrator failed: " + ignored.message)
        }
    }
}
