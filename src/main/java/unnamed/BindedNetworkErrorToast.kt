/*
 * Runnable that posts a common notification with the door-guard binded-network-error string;
 * GuestControlBar.onFail runs it on the UI thread.
 */
package unnamed

object BindedNetworkErrorToast : Runnable {

    override fun run() {
        ConfNotifier.getInstance().commonNotify(R.string.dt_conf_door_guard_toast_accept_binded_network_error)
    }

}
