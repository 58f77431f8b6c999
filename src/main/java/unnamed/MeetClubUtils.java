package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;
import com.alibaba.android.teleconf.mozi.activity.JoinConfIntent;

/**
 * Meet-club meetings (web meetings with a page of their own): their extension names the scene
 * "meetClub", as a classroom's names "classroom".
 */
public final class MeetClubUtils {

    static final String SCENE = "meetClub";

    private MeetClubUtils() {
    }

    public static boolean isMeetClub(IConfSession session) {
        return session != null && session.getConfInfo() != null && isScene(session.getConfInfo().extInfo, SCENE);
    }

    public static boolean isMeetClub(CreateConfIntent intent) {
        return intent != null && isScene(intent.extInfo, SCENE);
    }

    public static boolean isMeetClub(JoinConfIntent intent) {
        return intent != null && isScene(intent.extInfo, SCENE);
    }

    /** extInfo is the meeting's JSON extension; text that is not JSON gives false. */
    static boolean isScene(String extInfo, String scene) {
        return extInfo != null && scene.equals(JsonUtils3.parseJsonToMap(extInfo).get("bizScene"));
    }
}
