/*
 * Receives the answer to whether a share comes from a realm conversation, and if it does, checks
 * the target conversations before letting the share go ahead. A false or null answer, or an
 * exception, runs the fallback at once. A realm source hands off to RealmTransferCallback:
 * directly with false when the current user is not a realm user, and otherwise through
 * RealmConversationCheckTask on a new thread.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.wukong.Callback;

import java.util.List;

public final class RealmShareCallback implements Callback<Boolean> {
    final Runnable fallback;
    final List conversations;
    final Activity activity;
    final int type;

    public RealmShareCallback(@NonNull Runnable runnable, List conversations, Activity activity, int type) {
        this.fallback = runnable;
        this.conversations = conversations;
        this.activity = activity;
        this.type = type;
    }

    public final void onSuccess(Boolean fromRealm) {
        if (fromRealm != null && fromRealm) {
            RealmTransferCallback callback = new RealmTransferCallback(fallback, type, activity);
            // A null or empty target list is reported as an exception, which makes
            // RealmTransferCallback run the fallback.
            if (conversations != null && conversations.size() != 0) {
                if (!ContactInterface.getInstance().isRealmUser()) {
                    callback.onSuccess(Boolean.FALSE);
                    return;
                }
                ActivityUtils.createThread("realm").start(new RealmConversationCheckTask(conversations, callback));
                return;
            }
            callback.onException("", " isRealmConversation, param invalid");
        } else {
            fallback.run();
        }
    }

    public final void onException(String code, String reason) {
        fallback.run();
        ImLogger.logInfo("realm", StringUtils.concat(new String[]{" checkRealmShareMessage failed:", reason}));
    }

    public final void onProgress(Boolean object, int progress) {

    }
}
