package com.dingtalk.mars.comm;

/** The platform helpers of the network layer: assertions that fail loudly in debug builds. */
public final class PlatformComm {
    private PlatformComm() {
    }

    public static final class Assert {
        private Assert() {
        }

        public static void assertTrue(boolean condition) {
            if (!condition) {
                throw new AssertionError();
            }
        }
    }
}
