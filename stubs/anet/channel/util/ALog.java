// Stand-in for the network SDK's log switch (anet.channel.util.ALog): keeps whether its logs are
// printed and whether they go to the file log.
package anet.channel.util;

public final class ALog {

    private static volatile boolean sPrintLog;
    private static volatile boolean sUseTlog = true;

    private ALog() {
    }

    /** Turns the SDK's log printing on or off. */
    public static void a(boolean printLog) {
        sPrintLog = printLog;
    }

    public static void setUseTlog(boolean useTlog) {
        sUseTlog = useTlog;
    }

    public static boolean isPrintLog() {
        return sPrintLog;
    }
}
