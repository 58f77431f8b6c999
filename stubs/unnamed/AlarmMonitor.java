// Stand-in for the IM engine's failure alarms: logged.
package unnamed;

public final class AlarmMonitor {

    private AlarmMonitor() {
    }

    public static void commitFail(String point, String code, String msg) {
        LogManager.error("AlarmMonitor", point + " failed, code=" + code + " " + msg);
    }
}
