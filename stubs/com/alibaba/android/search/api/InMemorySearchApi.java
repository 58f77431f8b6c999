// Stand-in for the search server's contact calls: organisation searches answer from the
// organisation structure the contact server stand-in keeps (OrgServer), friend searches from the
// profiles the user engine keeps; no external contact and no intimacy change is kept, so those
// answer empty.
package com.alibaba.android.search.api;

import com.alibaba.android.dingtalk.search.base.idl.object.SearchExtra2OrgListModel;
import com.alibaba.android.dingtalk.userbase.model.FilterObject;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemWrapperObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.ContactSearchItem;
import unnamed.OrgServer;
import unnamed.RemoteFriendResult;
import unnamed.SelectOrgManager;
import unnamed.UserEngine;

public final class InMemorySearchApi implements ISearchAPI {

    private static OrgNodeItemWrapperObject page(List<OrgNodeItemObject> all, int offset, int size) {
        OrgNodeItemWrapperObject wrapper = new OrgNodeItemWrapperObject();
        int from = Math.min(Math.max(offset, 0), all.size());
        int to = Math.min(all.size(), from + Math.max(size, 0));
        wrapper.orgNodeItemObjectList = new ArrayList<>(all.subList(from, to));
        wrapper.hasMore = to < all.size();
        wrapper.nextCursor = String.valueOf(to);
        wrapper.searchExtra = new SearchExtra2OrgListModel();
        return wrapper;
    }

    private static List<OrgNodeItemObject> searchOrgs(long orgId, String keyword) {
        List<OrgNodeItemObject> found = new ArrayList<>();
        List<Long> orgIds = orgId > 0L ? Collections.singletonList(orgId) : SelectOrgManager.getOrgIdList();
        if (orgIds != null) {
            for (Long id : orgIds) {
                if (id != null) {
                    found.addAll(OrgServer.search(id, keyword));
                }
            }
        }
        return found;
    }

    private static int parseCursor(String cursor) {
        try {
            return cursor == null ? 0 : Integer.parseInt(cursor);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void orgSearch(String uuid, String keyword, long orgId, int offset, int size, ApiEventListener listener) {
        listener.onDataReceived(page(searchOrgs(orgId, keyword), offset, size));
    }

    @Override
    public void contactSearchUnionCompat(String uuid, String keyword, long orgId, String cursor, int size,
                                         FilterObject filter, ApiEventListener listener) {
        listener.onDataReceived(page(searchOrgs(orgId, keyword), parseCursor(cursor), size));
    }

    @Override
    public void multiSearchV2(String uuid, String keyword, int offset, int size, ApiEventListener listener) {
        listener.onDataReceived(page(searchOrgs(-1L, keyword), offset, size));
    }

    @Override
    public void multiSearchExternalContacts(String keyword, int offset, int size, ApiEventListener listener) {
        listener.onDataReceived(page(new ArrayList<OrgNodeItemObject>(), offset, size));
    }

    @Override
    public void searchFriendEx(String uuid, String keyword, int offset, int size, ApiEventListener listener) {
        List<ContactSearchItem> friends = new ArrayList<>();
        for (UserProfileExtensionObject profile : UserEngine.getInstance().listProfiles()) {
            if (profile != null && profile.isFriend && profile.nick != null && keyword != null
                    && profile.nick.toLowerCase().contains(keyword.toLowerCase())) {
                ContactSearchItem item = new ContactSearchItem();
                item.uid = profile.uid;
                item.nick = profile.nick;
                item.avatarMediaId = profile.avatarMediaId;
                friends.add(item);
            }
        }
        RemoteFriendResult result = new RemoteFriendResult();
        int from = Math.min(Math.max(offset, 0), friends.size());
        result.items = new ArrayList<>(friends.subList(from, Math.min(friends.size(), from + Math.max(size, 0))));
        listener.onDataReceived(result);
    }

    @Override
    public void getNewUserIntimacyPushModelData(Map<Long, Long> versions, ApiEventListener listener) {
        listener.onDataReceived(new ArrayList<>());
    }
}
