package unnamed;

import com.alibaba.android.dingtalkim.base.badge.obj.BadgeBaseObject;
import com.alibaba.wukong.Callback;

import java.util.List;

/** Where the entrances get their badges: kept ones by slot or source, fresh ones from the server. */
public abstract class BadgeProvider {

    public abstract long getDocOrgId();

    public abstract void switchDocOrg(long docOrgId);

    public abstract void fetchDocBadges(Callback<List<BadgeBaseObject>> callback);

    public abstract void handleBadgeUpdate(BadgeUpdateEvent event);

    public abstract void getBadgesBySlotKey(String slotKey, Callback<List<BadgeBaseObject>> callback);

    public abstract void getBadgesBySourceKeys(List<String> sourceKeys, Callback<List<BadgeBaseObject>> callback);
}
