package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Hands a meeting's status data to the app's other modules as a local broadcast: action
 * {@link #ACTION}, extras "name" (what the data is, e.g. "memberStatus") and "data" (its JSON).
 */
public final class MemberStatusSender {

    public static final String ACTION = "com.alibaba.android.rimet.conf.MEMBER_STATUS";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_DATA = "data";

    private MemberStatusSender() {
    }

    public static void send(String name, String data) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_DATA, data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
