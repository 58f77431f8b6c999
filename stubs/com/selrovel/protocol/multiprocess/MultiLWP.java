// Stand-in for the outside SDK class com.selrovel.protocol.multiprocess.MultiLWP.
package com.selrovel.protocol.multiprocess;

public class MultiLWP {

    /** Whether the separate push process runs: this stand-in has no push process. */
    public static boolean isPushProcessAlive(android.content.Context context) {
        return false;
    }
}
