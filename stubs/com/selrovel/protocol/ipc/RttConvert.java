// Stand-in for the long-link protocol's round-trip-time transport form.
package com.selrovel.protocol.ipc;

import android.os.Bundle;

public final class RttConvert {

    private RttConvert() {
    }

    public static Bundle rtt2Bundle(long rtt) {
        Bundle b = new Bundle();
        b.putLong("rtt", rtt);
        return b;
    }
}
