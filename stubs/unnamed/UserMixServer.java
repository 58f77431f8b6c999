// Stand-in for the account server's mixed user requests: the identity tags an organisation shows
// on its members' cards are the ones given to it (setOrgIdentityIcons); an organisation given none
// has none.
package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.OrgIdentityIconModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.idl.services.UserMixIService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UserMixServer implements UserMixIService {

    private static final Map<Long, List<OrgIdentityIconModel>> ICONS = new ConcurrentHashMap<>();

    /** Gives the organisation its identity tags (null or empty removes them). */
    public static void setOrgIdentityIcons(long orgId, List<OrgIdentityIconModel> icons) {
        if (icons == null || icons.isEmpty()) {
            ICONS.remove(orgId);
        } else {
            ICONS.put(orgId, new ArrayList<>(icons));
        }
    }

    @Override
    public void getOrgIdentityIcon(Long orgId, ApiEventListener<List<OrgIdentityIconModel>> callback) {
        if (callback == null) {
            return;
        }
        if (orgId == null || orgId <= 0) {
            callback.onException("400", "no organisation");
            return;
        }
        List<OrgIdentityIconModel> icons = ICONS.get(orgId);
        callback.onDataReceived(icons == null ? new ArrayList<>() : new ArrayList<>(icons));
    }
}
