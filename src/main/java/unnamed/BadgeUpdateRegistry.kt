/*
 * Holds one process-wide list of badge-update listeners in insertion order, ignoring duplicate
 * adds and using no locking.
 */
package unnamed

import com.alibaba.android.dingtalkim.base.badge.notify.IBadgeUpdateListener

object BadgeUpdateRegistry {
    private val listeners = mutableListOf<IBadgeUpdateListener>()

    /**
     * Returns the backing list itself, typed as read-only, so later adds and removes show through
     * it.
     */
    fun getListeners(): List<IBadgeUpdateListener> = listeners

    fun addListener(listener: IBadgeUpdateListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: IBadgeUpdateListener) {
        listeners.remove(listener)
    }
}
