/*
 * Executor that posts each runnable to the main handler, which it takes from AppHolder.dateHelper
 * when constructed.
 */
package unnamed

import android.os.Handler

import java.util.concurrent.Executor

internal class MainThreadExecutor : Executor {
    private val mainHandler: Handler = AppHolder.dateHelper.mainHandler

    override fun execute(runnable: Runnable) {
        mainHandler.post(runnable)
    }
}
