/*
 * Wraps a change listener with the slot it watches, and a null or empty slot matches every point.
 */
package unnamed

import com.alibaba.android.rimet.extension.dynamic.OnExtensionChangedListener

class SlotChangeListener(internal val slotId: String?, private val listener: OnExtensionChangedListener) :
    OnExtensionChangedListener {
    override fun onConfigChanged(slotId: String) {
        listener.onConfigChanged(slotId)
    }
}
