package unnamed;

import android.content.BroadcastReceiver;

/**
 * Holds the account receiver while it is registered with the local broadcast manager.
 */
public final class ReceiverHolder {

    private static final ReceiverHolder INSTANCE = new ReceiverHolder();

    public BroadcastReceiver receiver;

    private ReceiverHolder() {
    }

    public static ReceiverHolder getInstance() {
        return INSTANCE;
    }
}
