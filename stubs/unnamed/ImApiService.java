// Stand-in for the IM API server and its client together (group creation's org, scene and cool-app
// lookups): keeps each user's orgs, each org's group types with their scene templates, and the cool
// apps recommended for groups, and answers each request from them.
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.models.GroupOrgsChooseObject;
import com.alibaba.android.dingtalkim.models.GroupRecommendedCoolAppInfoObject;
import com.alibaba.android.dingtalkim.models.GroupRecommendedCoolAppReqObject;
import com.alibaba.android.dingtalkim.models.SceneGroupCategoryV2Object;
import com.alibaba.android.dingtalkim.models.SceneGroupIntelligentEntranceV2Object;
import com.alibaba.android.dingtalkim.models.SceneGroupIntelligentEntranceV2ReqObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ImApiService {

    private static final ImApiService INSTANCE = new ImApiService();

    /** uid -> the orgs (id -> name) the user works in. */
    private final Map<Long, Map<Long, String>> userOrgs = new HashMap<>();
    /** org id -> the group types it offers. */
    private final Map<Long, List<SceneGroupCategoryV2Object>> orgCategories = new HashMap<>();
    /** scene code ("" for none) -> recommended cool apps. */
    private final Map<String, GroupRecommendedCoolAppInfoObject> coolApps = new HashMap<>();

    public static ImApiService getInstance() {
        return INSTANCE;
    }

    /** The server's data: uid works in org orgId, named orgName. */
    public synchronized void keepUserOrg(long uid, long orgId, String orgName) {
        Map<Long, String> orgs = userOrgs.get(uid);
        if (orgs == null) {
            orgs = new LinkedHashMap<>();
            userOrgs.put(uid, orgs);
        }
        orgs.put(orgId, orgName);
    }

    public synchronized void keepOrgCategories(long orgId, List<SceneGroupCategoryV2Object> categories) {
        orgCategories.put(orgId, categories);
    }

    public synchronized void keepCoolApps(String sceneGroupCode, GroupRecommendedCoolAppInfoObject apps) {
        coolApps.put(sceneGroupCode == null ? "" : sceneGroupCode, apps);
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
        synchronized (this) {
            Map<Long, String> creatorOrgs = userOrgs.get(uids.get(0));
            if (creatorOrgs != null) {
                for (Map.Entry<Long, String> org : creatorOrgs.entrySet()) {
                    boolean common = true;
                    for (Long uid : uids) {
                        Map<Long, String> orgs = userOrgs.get(uid);
                        if (orgs == null || !orgs.containsKey(org.getKey())) {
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
            }
        }
        listener.onDataReceived(result);
    }

    public void getRecommendedCoolAppForGroup(GroupRecommendedCoolAppReqObject request, ApiEventListener listener) {
        GroupRecommendedCoolAppInfoObject apps;
        synchronized (this) {
            apps = coolApps.get(request == null || request.sceneGroupCode == null ? "" : request.sceneGroupCode);
        }
        listener.onDataReceived(apps != null ? apps : new GroupRecommendedCoolAppInfoObject());
    }

    public void getIntelligentEntranceV2(SceneGroupIntelligentEntranceV2ReqObject request, ApiEventListener listener) {
        SceneGroupIntelligentEntranceV2Object result = new SceneGroupIntelligentEntranceV2Object();
        synchronized (this) {
            result.categories = orgCategories.get(request == null ? 0L : request.orgId);
        }
        listener.onDataReceived(result);
    }
}
