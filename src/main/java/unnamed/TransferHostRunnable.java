package unnamed;

/**
 * Reads session and member from the callback when the confirm button is pressed.
 */
final class TransferHostRunnable implements Runnable {
    final TransferHostCallback this$0;

    TransferHostRunnable(TransferHostCallback callback) {
        this.this$0 = callback;
    }

    public void run() {
        ConfViewActionHelper.transferHost2(this.this$0.hostSession, this.this$0.targetMember);
    }
}
