/*
 * Sends app-local broadcasts for three minutes events: record created, detail deleted and offline
 * recording ended. Each sender copies the String extras of an optional bundle into a fresh intent,
 * broadcasts it through LocalBroadcastManager on the shared context and logs the intent. Only the
 * delete event also records a click.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object FlashMinutesBroadcaster {
    fun sendCreateEvent(bundle: Bundle?) {
        val intent = Intent("com.flash.minutes.record.create")
        copyStringExtras(bundle, intent)
        LocalBroadcastManager
            .getInstance(ResourceUtils.context)
            .sendBroadcast(intent)
        FlashMinutesLogger.log("FlashMinutesLocalEventFactory", intent.toString())
    }
    fun sendDeleteEvent(bundle: Bundle?) {
        val intent = Intent("com.flash.minutes.detail.delete")
        copyStringExtras(bundle, intent)
        LocalBroadcastManager
            .getInstance(ResourceUtils.context)
            .sendBroadcast(intent)
        FlashMinutesLogger.log("FlashMinutesLocalEventFactory", intent.toString())
        FlashMinutesClickTracker.trackClick("flashminutes_delete")
    }
    fun sendOfflineEndEvent(bundle: Bundle?) {
        val intent = Intent("com.offline.minutes.end.success")
        copyStringExtras(bundle, intent)
        LocalBroadcastManager
            .getInstance(ResourceUtils.context)
            .sendBroadcast(intent)
        FlashMinutesLogger.log("FlashMinutesLocalEventFactory", intent.toString())
    }

    // Only String values of the bundle are copied into the intent
    fun copyStringExtras(bundle: Bundle?, intent: Intent) {
        // A null bundle yields an intent with no extras, which is still broadcast.
        bundle ?: return
        bundle.keySet().forEach {
            // A null value or any non-String value, such as an Int, fails this check and is left
            // out.
            if (bundle.get(it) is String) {
                val value = bundle.get(it) as? String
                intent.putExtra(it, value)
            }
        }
    }
}
