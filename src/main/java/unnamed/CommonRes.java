/*
 * Gathers the string ids of connection timeout and network alerts in one nested class, with each
 * value copied from the app's R so callers can refer to them here.
 */
package unnamed;

/**
 * Resource ids of network alerts, taken from R.
 */
public final class CommonRes {

    private CommonRes() {
    }

    public static final class string {
        public static final int dt_conf_connect_out_time_alert = R.string.dt_conf_connect_out_time_alert;
        public static final int dt_conf_connect_out_time_call_over_alert = R.string.dt_conf_connect_out_time_call_over_alert;
        public static final int dt_conf_network_timeout_leave_alert = R.string.dt_conf_network_timeout_leave_alert;
        public static final int dt_error_lwp_timeout = R.string.dt_error_lwp_timeout;
    }
}
