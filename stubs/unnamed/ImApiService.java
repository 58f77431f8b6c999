// Stand-in for the IM API server and its client together (group creation's org, scene and cool-app
// lookups): answers the orgs of a group's members from the profiles the user engine keeps; it holds
// no group types or recommended cool apps, so those lookups answer empty.
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.models.GroupOrgsChooseObject;
import com.alibaba.android.dingtalkim.models.GroupRecommendedCoolAppInfoObject;
import com.alibaba.android.dingtalkim.models.GroupRecommendedCoolAppReqObject;
import com.alibaba.android.dingtalkim.models.SceneGroupIntelligentEntranceV2Object;
import com.alibaba.android.dingtalkim.models.SceneGroupIntelligentEntranceV2ReqObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ImApiService {

    private static final ImApiService INSTANCE = new ImApiService();

    public static ImApiService getInstance() {
        return INSTANCE;
    }

    /**
     * The orgs a group of these members may belong to: every org of the first member (the creator),
     * internal when all members work in it, external otherwise; commonOrgIds are those all share.
     */
    public void getOrgsFromUids(List<Long> uids, String sceneType, ApiEventListener listener) {
        if (uids == null || uids.isEmpty()) {
            listener.onException("101002", "PARAMETER_ERR no uids");
            return;
        }
        GroupOrgsChooseObject result = new GroupOrgsChooseObject();
        result.commonOrgIds = new ArrayList<>();
        result.orgWithEcologicalOrgChooseObjects = new ArrayList<>();
        Map<Long, String> creatorOrgs = orgsOf(uids.get(0));
        for (Map.Entry<Long, String> org : creatorOrgs.entrySet()) {
            boolean common = true;
            for (Long uid : uids) {
                if (!orgsOf(uid).containsKey(org.getKey())) {
                    common = false;
                    break;
                }
            }
            if (common) {
                result.commonOrgIds.add(org.getKey());
            }
            GroupOrgsChooseObject.OrgItem item = new GroupOrgsChooseObject.OrgItem();
            item.orgId = org.getKey();
            item.masterOrgId = org.getKey();
            item.orgName = org.getValue();
            item.selectable = true;
            item.groupType = common ? 0 : 1;
            GroupOrgsChooseObject.OrgWithEcologicalOrgChooseObject object = new GroupOrgsChooseObject.OrgWithEcologicalOrgChooseObject();
            object.org = item;
            result.orgWithEcologicalOrgChooseObjects.add(object);
        }
        listener.onDataReceived(result);
    }

    /** The orgs (id -> name) of the user's kept profile, in its order. */
    private static Map<Long, String> orgsOf(Long uid) {
        Map<Long, String> orgs = new LinkedHashMap<>();
        UserProfileExtensionObject profile = uid == null ? null : UserEngine.getInstance().getUserProfile(uid);
        if (profile != null && profile.orgEmployees != null) {
            for (OrgEmployeeExtensionObject employee : profile.orgEmployees) {
                if (employee != null) {
                    orgs.put(employee.orgId, employee.orgName);
                }
            }
        }
        return orgs;
    }

    public void getRecommendedCoolAppForGroup(GroupRecommendedCoolAppReqObject request, ApiEventListener listener) {
        listener.onDataReceived(new GroupRecommendedCoolAppInfoObject());
    }

    public void getIntelligentEntranceV2(SceneGroupIntelligentEntranceV2ReqObject request, ApiEventListener listener) {
        listener.onDataReceived(new SceneGroupIntelligentEntranceV2Object());
    }
}
