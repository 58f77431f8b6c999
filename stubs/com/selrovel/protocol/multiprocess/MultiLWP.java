// Stand-in for the long-link protocol's multi-process front: in single mode the push process is this one.
package com.selrovel.protocol.multiprocess;

import android.content.Context;

public final class MultiLWP {

    private MultiLWP() {
    }

    public static boolean isPushProcessAlive(Context context) {
        return true;
    }
}
