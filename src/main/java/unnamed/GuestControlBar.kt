/*
 * Lazily inflated door-guard control bar. Its accept button calls DoorGuardUtil.openDoor with the
 * session caller's uid and passes the bar itself as the callback. Success and failure each post a
 * notification runnable to the UI thread.
 */
package unnamed

import android.view.View
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.widget.AbstractTeleConfLazyView

class GuestControlBar : AbstractTeleConfLazyView(), DDCallback<Any> {

	companion object {}

	override fun inflateView() {
		super.inflateView()
		val context = initContext
		val conf: IConfSession? = context.confSession
		// The uid is read once at inflation. It is null when there is no session or caller, and it
		// is still passed to openDoor.
		val deviceUid: String? = conf?.caller?.uid
		Logger3.log("GuestControlBar", "initView deviceUid=$deviceUid")
		lazyView?.findViewById<View?>(R.id.conf_door_guard_accept_guest)
			?.setOnClickListener(object : View.OnClickListener {
				override fun onClick(v: View) {
					Logger3.log("GuestControlBar", "accept button clicked")
					DoorGuardUtil.openDoor(deviceUid, this@GuestControlBar)
				}
			})
	}

	override fun getLayoutRes(): Int = R.layout.tele_ui_door_guard_control_bar

	override fun onSuccess(data: Any?) {
		Logger3.log("GuestControlBar", "onSuccess")
		// Success shows the UnbindedAcceptToast notification.
		ThreadUtils.runOnUiThread(UnbindedAcceptToast)
	}

	override fun onFail(errorInfo: ErrorInfo2?) {
		// Failure logs the reason, which may be null, then shows the BindedNetworkErrorToast
		// notification.
		Logger3.log("GuestControlBar", "onFail reason=" + errorInfo?.reason)
		ThreadUtils.runOnUiThread(BindedNetworkErrorToast)
	}

	override fun isInitDeferred(): Boolean = false

}
