package unnamed;

/** Log lines of the meeting's privilege (licence, upgrade guide) flows, under module "tele_conf". */
public final class PrivilegeLogger {

    private PrivilegeLogger() {
    }

    public static void log(String tag, String msg) {
        Logger.log("tele_conf", "Privilege_" + tag, msg);
    }
}
