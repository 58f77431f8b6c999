/*
 * Confirm action for a host transfer: it reads the session and member from the callback and calls
 * transferHost2.
 */
package unnamed;

final class TransferHostRunnable implements Runnable {
    final TransferHostCallback callback;

    TransferHostRunnable(TransferHostCallback callback) {
        this.callback = callback;
    }

    public void run() {
        ConfViewActionHelper.transferHost2(this.callback.hostSession, this.callback.targetMember);
    }
}
