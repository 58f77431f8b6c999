package unnamed

import android.content.Context

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class MonthEventChipsLoader(
    private val context: Context,
    private val monthEventChipsFactory: MonthEventChipsFactory,
    private val monthEventChipsCache: MonthEventChipsCache
) {
    /**
     * One worker thread runs tasks in submission order; uiExecutor posts to main.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val uiExecutor = MainThreadExecutor()

    /** Makes the events' chips on the worker, keeps them in the cache, then runs onLoaded on main. */
    fun submit(events: List<MonthEvent>, onLoaded: () -> Unit) {
        executor.execute {
            monthEventChipsCache.replaceAll(monthEventChipsFactory.createChips(events))
            uiExecutor.execute { onLoaded() }
        }
    }
}
