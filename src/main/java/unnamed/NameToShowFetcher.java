package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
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
                if (uid != null) {
                    items.add(resolve(cid, uid, scheme));
                }
            }
        }
        CallbackUtils.onSuccess(callback, items);
    }

    static NameToShowItem resolve(String cid, long uid, DingtalkBaseConsts.NAME_SCHEME scheme) {
        NameToShowItem item = new NameToShowItem(null, uid, 0);
        UserProfileObject profile = ContactInterface.getInstance().getUserProfile(uid);
        String nick = profile == null ? null : ContactInterface.getInstance().getDisplayName(profile);
        String groupNick = null;
        if (usesGroupNick(scheme) && cid != null) {
            GroupNickObject nickObject = IMEngine.getIMService(GroupNickService.class).getGroupNickSync(cid, uid, false);
            groupNick = nickObject == null ? null : nickObject.getGroupNick();
        }
        item.name = nick;
        item.displayName = nick;
        item.nameToShow = TextUtils.isEmpty(groupNick) ? nick : groupNick;
        return item;
    }

    private static boolean usesGroupNick(DingtalkBaseConsts.NAME_SCHEME scheme) {
        DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY simple = DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY.transform(scheme);
        return simple != null && simple != DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY.ALIAS_OVER_NICK;
    }
}
