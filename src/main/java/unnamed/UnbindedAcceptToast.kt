/*
 * Runnable that posts a common notification with the door-guard unbinded-accept string;
 * GuestControlBar runs it on success.
 */
package unnamed

object UnbindedAcceptToast : Runnable {

    override fun run() {
        ConfNotifier.getInstance().commonNotify(R.string.dt_conf_door_guard_toast_accept_unbinded)
    }

}
