package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.activity.JoinConfIntent;

/** Flash meetings (quick voice meetings with a page of their own): their extension names the scene "flashConf". */
public final class FlashConfUtils {

    static final String SCENE = "flashConf";

    private FlashConfUtils() {
    }

    public static boolean isFlashConf(IConfSession session) {
        return session != null && session.getConfInfo() != null
                && MeetClubUtils.isScene(session.getConfInfo().extInfo, SCENE);
    }

    public static boolean isFlashConf(JoinConfIntent intent) {
        return intent != null && MeetClubUtils.isScene(intent.extInfo, SCENE);
    }
}
