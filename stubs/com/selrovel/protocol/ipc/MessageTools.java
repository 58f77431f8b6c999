// Stand-in for the long-link protocol's transport form checks.
package com.selrovel.protocol.ipc;

import android.os.Bundle;

public final class MessageTools {

    private MessageTools() {
    }

    public static boolean isMessageWrapper(Bundle data) {
        return data != null && data.getBoolean(MessageWrapper.KEY_WRAPPER, false);
    }

    public static boolean isMessageCallStack(Bundle data) {
        return data != null && data.containsKey(CallStackConvert.KEY_STACK);
    }
}
