/*
 * Runnable that clears the wrapper's cache and both pending subscription queues when it runs.
 */
package unnamed;

final class LogoutTask implements Runnable {
    final UserDeviceStatusWrapper wrapper;

    LogoutTask(UserDeviceStatusWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void run() {
        wrapper.onUserLogout();
    }
}
