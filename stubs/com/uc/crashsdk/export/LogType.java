// Stand-in for the third-party crash SDK's log kinds (bit flags).
package com.uc.crashsdk.export;

public final class LogType {

    public static final int NATIVE = 1;
    public static final int JAVA = 16;
    public static final int ANR = 1048576;

    private LogType() {
    }

    public static boolean isForANR(int types) {
        return (types & ANR) != 0;
    }
}
