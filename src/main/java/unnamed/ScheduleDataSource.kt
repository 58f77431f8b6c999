package unnamed

/**
 * One source of the meetings home schedule (lives, meetings): the rows it holds, whether its
 * first load has come in, and its listener on pushed changes.
 */
abstract class ScheduleDataSource {
    abstract val items: MutableList<AvScheduleInfo>

    var isRefreshed = false

    abstract fun clearItems()

    abstract fun loadLives()

    abstract fun removeListener()

    abstract fun clearCache()
}
