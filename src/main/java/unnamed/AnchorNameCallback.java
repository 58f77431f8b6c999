/*
 * Fills a session row's name view when a user profile arrives, but only if the row still shows a
 * live whose anchor is the uid given at creation. A late answer for a row that now shows another
 * anchor is dropped.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** Shows the fetched anchor name in a session row, if the row still shows that anchor's live. */
public final class AnchorNameCallback implements ApiEventListener<UserProfileObject> {
    private final LiveSessionViewHolder holder;
    private final long uid;

    public AnchorNameCallback(LiveSessionViewHolder holder, long uid) {
        this.holder = holder;
        this.uid = uid;
    }

    @Override
    public void onDataReceived(UserProfileObject user) {
        // A null anywhere in the chain, or a different anchor, returns without touching the view.
        if (user == null || holder.session == null || holder.session.livePlayObject == null
                || holder.session.livePlayObject.anchor != uid) {
            return;
        }
        String name = holder.getDisplayName(user);
        // An empty display name leaves the current text in place.
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
        }
    }

    @Override
    public void onException(String code, String reason) {
        // A failure is only logged, and the row keeps its text.
        LiveLogger.log("AnchorNameCallback-fail ", code, reason);
    }
}
