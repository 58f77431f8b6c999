package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ControlService;

import java.util.Collections;

/**
 * Join and leave notices of a meeting. The host's choice (setting "attendance_remind_visibility",
 * notices shown by default) goes to the meeting as its "hide_attendance_remind" extension ("1"
 * hides them), which every participant reads.
 */
public final class AttendanceHider {

    static final String SETTING = "attendance_remind_visibility";
    static final String EXTENSION = "hide_attendance_remind";

    private AttendanceHider() {
    }

    /** Whether the host wants the notices shown. */
    public static boolean getSetting() {
        return SettingPreferences.getBoolean(SETTING, true);
    }

    public static String toExtValue(boolean visible) {
        return visible ? "0" : "1";
    }

    public static boolean isAttendanceHidden(IConfSession session) {
        return session != null && session.getRemoteExtension() != null
                && "1".equals(session.getRemoteExtension().get(EXTENSION));
    }

    public static boolean shouldShowAttendTips(IConfSession session) {
        return !isAttendanceHidden(session);
    }

    /** The meeting keeps its join and leave notices (the host has not hidden them). */
    public static boolean hasProtection(IConfSession session) {
        return shouldShowAttendTips(session);
    }

    /** Sends the host's choice to the meeting. */
    public static void applyAttendanceVisibility(IConfSession session) {
        if (session == null) {
            return;
        }
        String value = toExtValue(getSetting());
        ControlService control = session.getAPI(ControlService.class);
        if (control != null) {
            control.updateConfExtensionsNoAuth(Collections.singletonMap(EXTENSION, value), null);
        } else if (session.getRemoteExtension() != null) {
            session.getRemoteExtension().put(EXTENSION, value);
        }
    }

    /** The host's choice as the meeting extension to send: its key and value. */
    public static kotlin.Pair<String, String> getConfExtensionPair() {
        return new kotlin.Pair<>(EXTENSION, toExtValue(getSetting()));
    }
}
