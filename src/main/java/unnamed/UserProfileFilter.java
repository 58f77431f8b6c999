package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

import java.util.ArrayList;
import java.util.List;

/** Picks profiles out of a list by uid. */
public final class UserProfileFilter {

    private UserProfileFilter() {
    }

    /** The profiles whose uid is among the uids, in the profiles' order; empty for null input. */
    public static List<UserProfileObject> filterByUids(List profiles, List<Long> uids) {
        List<UserProfileObject> result = new ArrayList<>();
        if (profiles == null || uids == null) {
            return result;
        }
        for (Object o : profiles) {
            if (o instanceof UserProfileObject && uids.contains(((UserProfileObject) o).uid)) {
                result.add((UserProfileObject) o);
            }
        }
        return result;
    }
}
