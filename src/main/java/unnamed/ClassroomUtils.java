package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;

/** Online classroom meetings: their info names the scene "classroom". */
public final class ClassroomUtils {

    private ClassroomUtils() {
    }

    public static boolean isClassroom(IConfSession session) {
        return ConfTypeUtils.isClassroomSession(session);
    }

    /** extInfo is the meeting's JSON extension; text that is not JSON gives false. */
    public static boolean isClassroom(String extInfo) {
        return extInfo != null && "classroom".equals(JsonUtils3.parseJsonToMap(extInfo).get("bizScene"));
    }
}
