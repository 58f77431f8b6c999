package unnamed;

import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;
import com.alibaba.android.teleconf.mozi.activity.JoinConfIntent;

/** The launch-intent checks of MeetClubUtils, as the meeting page asks them. */
public final class MeetClubChecker {

    private MeetClubChecker() {
    }

    public static boolean isMeetClub(CreateConfIntent intent) {
        return MeetClubUtils.isMeetClub(intent);
    }

    public static boolean isMeetClub(JoinConfIntent intent) {
        return MeetClubUtils.isMeetClub(intent);
    }
}
