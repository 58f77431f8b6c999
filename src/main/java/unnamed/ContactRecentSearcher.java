package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.search.model.idl.objects.UserIntimacyPushObject;

/** Finds the signed-in user for a keyword in their own nick or alias (the "me" result). */
public final class ContactRecentSearcher {

    private ContactRecentSearcher() {
    }

    /** Answers the user's own entry when the keyword is in their nick or alias, else null. */
    public static void search(String keyword, ApiEventListener listener) {
        UserProfileExtensionObject me = UserEngine.getInstance().getCurrentProfile();
        UserIntimacyPushObject found = null;
        if (me != null && me.uid > 0L && !TextUtils.isEmpty(keyword)) {
            UserIntimacyPushObject object = new UserIntimacyPushObject();
            object.uid = me.uid;
            object.nick = me.nick;
            object.alias = me.alias;
            object.avatar = me.avatarMediaId;
            if (object.matchHightlightKeyword(keyword)) {
                found = object;
            }
        }
        if (listener != null) {
            listener.onDataReceived(found);
        }
    }
}
