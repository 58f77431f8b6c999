/*
 * Builds the names of a list of users in one synchronous pass. Each non-null uid is paired with
 * its profile from the given list, or else with the profile NameManager keeps. It is named under
 * the simplified scheme, and the whole list is answered through the callback at once. The
 * singleton holds no state.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.user.utils.NameManager;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.List;

/** The names of several users at once, from the profiles given or else the kept ones. */
public final class NameListManager {

    private static final NameListManager INSTANCE = new NameListManager();

    private NameListManager() {
    }

    public static NameListManager getInstance() {
        return INSTANCE;
    }

    public void getNamesToShow(String corpId, long tid, List<Long> uids, List<UserProfileObject> profiles,
                               DingtalkBaseConsts.NAME_SCHEME scheme, Callback<List<NameToShowItem>> callback) {
        // The full scheme is reduced to its simplified form so both entry points share one
        // implementation.
        getNamesToShowSimplified(corpId, tid, uids, profiles, DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY.transform(scheme), callback);
    }

    public void getNamesToShowSimplified(String corpId, long tid, List<Long> uids, List<UserProfileObject> profiles,
                                         DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY scheme, Callback<List<NameToShowItem>> callback) {
        List<NameToShowItem> items = new ArrayList<>();
        if (uids != null) {
            for (Long uid : uids) {
                // Null uids are skipped, so the answer can be shorter than uids; other items keep
                // the order asked, and a repeated uid is named again.
                if (uid == null) {
                    continue;
                }
                UserProfileObject profile = null;
                if (profiles != null) {
                    for (UserProfileObject p : profiles) {
                        // The first matching profile wins when the list holds several for one uid.
                        if (p != null && p.uid == uid) {
                            profile = p;
                            break;
                        }
                    }
                }
                items.add(NameManager.nameOf(scheme, profile != null ? profile : NameManager.profile(uid), corpId, uid, tid));
            }
        }
        // Success is always reported, with an empty list when uids is null; this method never
        // reports an exception.
        CallbackUtils.onSuccess(callback, items);
    }
}
