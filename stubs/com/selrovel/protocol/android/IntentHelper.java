// Stand-in for the long-link protocol's intent helper.
package com.selrovel.protocol.android;

import android.content.Context;
import android.content.Intent;

public final class IntentHelper {

    private IntentHelper() {
    }

    public static Intent createServiceIntent(Context context, Class<?> service, String action) {
        if (context == null || service == null) {
            return null;
        }
        Intent i = new Intent(context, service);
        i.setAction(action);
        return i;
    }
}
