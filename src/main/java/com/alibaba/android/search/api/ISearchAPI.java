package com.alibaba.android.search.api;

import com.alibaba.android.dingtalk.userbase.model.FilterObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.Map;

/**
 * The search server's contact calls. Org searches answer an OrgNodeItemWrapperObject (one page);
 * the friend search a RemoteFriendResult; the intimacy refresh a list of PushUserObject.
 */
public interface ISearchAPI {
    /** One organisation's people for the keyword, paged by offset. */
    void orgSearch(String uuid, String keyword, long orgId, int offset, int size, ApiEventListener listener);

    /** One organisation's (orgId > 0) or all the user's organisations' (-1) people, paged by cursor. */
    void contactSearchUnionCompat(String uuid, String keyword, long orgId, String cursor, int size,
                                  FilterObject filter, ApiEventListener listener);

    /** All the user's organisations' people for the keyword, paged by offset. */
    void multiSearchV2(String uuid, String keyword, int offset, int size, ApiEventListener listener);

    /** External contacts (people of other organisations the user deals with) for the keyword. */
    void multiSearchExternalContacts(String keyword, int offset, int size, ApiEventListener listener);

    /** The user's friends for the keyword. */
    void searchFriendEx(String uuid, String keyword, int offset, int size, ApiEventListener listener);

    /** The intimacy entries newer than the versions given (uid to version). */
    void getNewUserIntimacyPushModelData(Map<Long, Long> versions, ApiEventListener listener);
}
