/*
 * Resolves the name a user is shown with in a conversation. resolve reads the contact profile's
 * display name and, when the scheme takes group nicks, the group nick, then answers the callback
 * directly. The org-aware path starts at FetchEmployeeCallback: uids with employee records are
 * named through NameInterface with the org id, the rest with org id 0. The two answers are merged
 * back into the order asked. With no usable records, or when the record fetch fails, all uids are
 * named in one NameInterface call.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserEmployeeInfoObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The name a user is shown with in a conversation, by the conversation's name scheme: in a group
 * whose scheme takes group nicks, the nick the user set in the group; otherwise the user's own
 * nick from the contacts.
 */
public final class NameToShowFetcher {

    private NameToShowFetcher() {
    }

    public static void fetch(String cid, long orgId, long uid, DingtalkBaseConsts.NAME_SCHEME scheme,
                             Callback<NameToShowItem> callback) {
        // Everything, including the group nick lookup, runs on the calling thread, and success is
        // reported before fetch returns.
        CallbackUtils.onSuccess(callback, resolve(cid, uid, scheme));
    }

    public static void fetchName(String cid, long orgId, long uid, DingtalkBaseConsts.NAME_SCHEME scheme,
                                 Callback<NameToShowItem> callback) {
        fetch(cid, orgId, uid, scheme, callback);
    }

    /** The names of several users, in the order asked. */
    public static void fetch(String cid, long orgId, List<Long> uids, DingtalkBaseConsts.NAME_SCHEME scheme,
                             Callback<List<NameToShowItem>> callback) {
        List<NameToShowItem> items = new ArrayList<>();
        if (uids != null) {
            for (Long uid : uids) {
                // Null uids are skipped; a repeated uid is resolved again and appears twice.
                if (uid != null) {
                    items.add(resolve(cid, uid, scheme));
                }
            }
        }
        CallbackUtils.onSuccess(callback, items);
    }

    static NameToShowItem resolve(String cid, long uid, DingtalkBaseConsts.NAME_SCHEME scheme) {
        // Only uid is set here; corpId stays null and tid 0.
        NameToShowItem item = new NameToShowItem(null, uid, 0);
        UserProfileObject profile = ContactInterface.getInstance().getUserProfile(uid);
        // Without a profile the nick stays null; if no group nick is found either, name,
        // displayName and nameToShow are all null and isValid() is false.
        String nick = profile == null ? null : ContactInterface.getInstance().getDisplayName(profile);
        String groupNick = null;
        // The group nick is looked up only for schemes that take it and only when a conversation
        // id is given.
        if (usesGroupNick(scheme) && cid != null) {
            GroupNickObject nickObject = IMEngine.getIMService(GroupNickService.class).getGroupNickSync(cid, uid, false);
            groupNick = nickObject == null ? null : nickObject.getGroupNick();
        }
        item.displayName = nick;
        // An empty or missing group nick falls back to the contact nick: group nick "" with nick
        // "N" gives nameToShow "N".
        item.nameToShow = TextUtils.isEmpty(groupNick) ? nick : groupNick;
        // name mirrors nameToShow, while displayName keeps the contact nick.
        item.name = item.nameToShow;
        return item;
    }

    private static boolean usesGroupNick(DingtalkBaseConsts.NAME_SCHEME scheme) {
        // Every simplified scheme except ALIAS_OVER_NICK counts as taking group nicks; a scheme
        // that transforms to null does not.
        DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY simple = DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY.transform(scheme);
        return simple != null && simple != DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY.ALIAS_OVER_NICK;
    }

    /** The uids of the employee records (records without a uid are skipped). */
    public static void collectUids(List<UserEmployeeInfoObject> employeeInfos, ArrayList<Long> collectedUids) {
        // A null list leaves collectedUids unchanged.
        if (employeeInfos == null) {
            return;
        }
        for (UserEmployeeInfoObject info : employeeInfos) {
            // uid > 0 drops records without a uid, and the contains check keeps collectedUids
            // distinct, so a uid repeated across records is added once.
            if (info != null && info.uid > 0 && !collectedUids.contains(info.uid)) {
                collectedUids.add(info.uid);
            }
        }
    }

    /**
     * Names of the uids: those with an employee record in the org (collectedUids) are named in the
     * org, the others without it; answered together in the order of uids.
     */
    public static void fetchByCollectedUids(final String cid, long orgId, final List<Long> uids, final ArrayList<Long> collectedUids,
                                            final DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY scheme,
                                            final Callback<List<NameToShowItem>> callback) {
        // others holds the uids with no employee record in the org; these are named without it.
        final List<Long> others = new ArrayList<>();
        for (Long uid : uids) {
            if (!collectedUids.contains(uid)) {
                others.add(uid);
            }
        }
        // The first request names only the uids with an employee record, under the org id.
        NameInterface.getInstance().fetchNameToShow(cid, orgId, collectedUids, scheme, new Callback<List<NameToShowItem>>() {
            @Override
            public void onSuccess(final List<NameToShowItem> inOrg) {
                // When every uid has a record, the second request is skipped; the answer is still
                // reordered to uids, and a uid the request gave no item for is dropped.
                if (others.isEmpty()) {
                    List<NameToShowItem> ordered = new ArrayList<>();
                    for (Long uid : uids) {
                        NameToShowItem item = find(inOrg, uid);
                        if (item != null) {
                            ordered.add(item);
                        }
                    }
                    CallbackUtils.onSuccess(callback, ordered);
                    return;
                }
                // The second request runs only after the first succeeds and uses org id 0; a
                // failure of either request reaches the caller as an exception, never as a partial
                // list.
                NameInterface.getInstance().fetchNameToShow(cid, 0L, others, scheme, new Callback<List<NameToShowItem>>() {
                    @Override
                    public void onSuccess(List<NameToShowItem> outside) {
                        List<NameToShowItem> all = new ArrayList<>();
                        for (Long uid : uids) {
                            // The source list is chosen by record membership: uids [5, 7] with
                            // collected [7] give others [5], and the merged answer is the item for
                            // 5, then the item for 7.
                            NameToShowItem item = find(collectedUids.contains(uid) ? inOrg : outside, uid);
                            if (item != null) {
                                all.add(item);
                            }
                        }
                        CallbackUtils.onSuccess(callback, all);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        CallbackUtils.onException(callback, code, reason);
                    }

                    @Override
                    public void onProgress(List<NameToShowItem> data, int progress) {
                    }
                });
            }

            @Override
            public void onException(String code, String reason) {
                // A failure of the first request is passed on and the second request is never
                // made.
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(List<NameToShowItem> data, int progress) {
            }
        });
    }

    /**
     * Linear scan returning the first item for the uid, so a uid repeated in uids maps to the same
     * item each time; null when absent.
     */
    private static NameToShowItem find(List<NameToShowItem> items, long uid) {
        if (items != null) {
            for (NameToShowItem item : items) {
                if (item != null && item.uid == uid) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Names from the fetched employee records; without records (or on failure) the plain names. */
    public static final class FetchEmployeeCallback implements ApiEventListener<List<UserEmployeeInfoObject>> {
        /**
         * The fields keep the arguments for the name request that follows the employee record
         * fetch.
         */
        private final String cid;
        private final long orgId;
        private final List<Long> uids;
        private final DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY scheme;
        private final Callback<List<NameToShowItem>> callback;

        public FetchEmployeeCallback(String cid, long orgId, List<Long> uids, DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY scheme,
                                     Callback<List<NameToShowItem>> callback) {
            this.cid = cid;
            this.orgId = orgId;
            this.uids = uids;
            this.scheme = scheme;
            this.callback = callback;
        }

        @Override
        public void onDataReceived(List<UserEmployeeInfoObject> employeeInfos) {
            ArrayList<Long> collected = new ArrayList<>();
            collectUids(employeeInfos, collected);
            // No record with a uid means nothing is known of the org membership, so all uids are
            // named in one request with the org id.
            if (collected.isEmpty()) {
                NameInterface.getInstance().fetchNameToShow(cid, orgId, uids, scheme, callback);
            } else {
                fetchByCollectedUids(cid, orgId, uids, collected, scheme, callback);
            }
        }

        @Override
        public void onException(String code, String reason) {
            // The record fetch failing still ends in names: the same single request is made, and
            // the failure's code and reason are not passed on.
            NameInterface.getInstance().fetchNameToShow(cid, orgId, uids, scheme, callback);
        }

        @Override
        public void onProgress(List<UserEmployeeInfoObject> data, int progress) {
        }
    }
}
