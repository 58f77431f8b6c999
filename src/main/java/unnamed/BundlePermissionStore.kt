/*
 * Reads bundle permission grant states from the application's private preferences.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

object BundlePermissionStore {
    @JvmStatic
    val preferences: SharedPreferences?
        get() {
            val context = BundleManager.instance.application
            return context?.getSharedPreferences("_bundle", Context.MODE_PRIVATE)
        }

    fun getGrantState(bundleId: String, permission: String): Int {
        // With no application set, every lookup returns 0, the same as a key never stored.
        return preferences?.getInt("@P@${bundleId}@${permission}", 0) ?: 0
    }
}
