package unnamed

import android.util.Log

/** Log of the minutes module: lines tagged "FlashMinutes/<tag>". */
object FlashMinutesLogger {
    private const val MODULE = "FlashMinutes"

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        Log.i("$MODULE/$tag", msg ?: "null")
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e("$MODULE/$tag", msg ?: "null")
    }
}
