/*
 * Wraps an EventReceiver with its owner id and sync flag. EventBus stores these wrappers, and
 * onEvent forwards unchanged.
 */
package unnamed

import android.os.Bundle
import com.alibaba.android.dingtalk.extension.event.EventReceiver

 class ReceiverEntry(bundleId:String, sync:Boolean, receiver:EventReceiver) : EventReceiver {

  override fun onEvent(event: String, extra: Bundle?) {
    receiver.onEvent(event,extra)
  }

  private val bundleId = bundleId
  var sync = sync
  val receiver: EventReceiver = receiver
}
