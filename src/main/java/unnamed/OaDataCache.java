package unnamed;

import android.content.Context;

import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;

import java.util.HashMap;
import java.util.Map;

/** The work tab's data kept in memory: each org's apps as last loaded, and the personal space. */
public final class OaDataCache {

    /** The user's personal space. */
    public static class UserSpaceModel {
        public boolean active;
        public String userSpaceIcon;
    }

    private static final OaDataCache INSTANCE = new OaDataCache();

    private final Map<Long, OrgMicroAPPObject> displayData = new HashMap<>();
    public UserSpaceModel userSpaceModel;

    public static OaDataCache getInstance() {
        return INSTANCE;
    }

    public long getCurrentOrgId(Context context) {
        return OAInterface.getInstance().getCurrentOrgId(context);
    }

    public UserSpaceModel getUserSpaceModel() {
        return userSpaceModel;
    }

    public synchronized OrgMicroAPPObject getDisplayOADataFromCache(long orgId) {
        return displayData.get(orgId);
    }

    public synchronized void putDisplayOAData(long orgId, OrgMicroAPPObject data) {
        displayData.put(orgId, data);
    }

    /** The org's apps: those kept, else the OA module's. */
    public OrgMicroAPPObject fetchOAData(long orgId) {
        OrgMicroAPPObject data = getDisplayOADataFromCache(orgId);
        return data != null ? data : OAInterface.getInstance().b(OAInterface.getInstance().b(orgId));
    }
}
