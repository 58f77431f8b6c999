// Stand-in for the security toolkit's replacement of Build field reads.
package com.alibaba.wireless.security.aopsdk.replace.android.os;

public final class Build {

    private Build() {
    }

    public static String getMODEL() {
        return android.os.Build.MODEL;
    }

    /** Build.VERSION reads. */
    public static final class VERSION {
        private VERSION() {
        }

        public static String getRELEASE() {
            return android.os.Build.VERSION.RELEASE;
        }
    }
}
