/*
 * Handles the reply to an entrance-link request for one organisation. The link is always saved
 * under the org id, but the listener is told only when it differs from the link cached before the
 * request. Failures are only logged.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.realm.model.EntRealmManageEntranceModel;
import com.alibaba.wukong.Callback;

/** Stores the server's entrance link and hands the model on when the link changed. */
public final class EntranceCallback implements Callback<EntRealmManageEntranceModel> {
    final RealmEntranceStore store;
    final ApiEventListener<EntRealmManageEntranceModel> listener;
    final String cachedLink;
    final long orgId;

    public EntranceCallback(RealmEntranceStore store, ApiEventListener<EntRealmManageEntranceModel> listener, String cachedLink, long orgId) {
        this.store = store;
        this.listener = listener;
        this.cachedLink = cachedLink;
        this.orgId = orgId;
    }

    @Override
    public void onSuccess(EntRealmManageEntranceModel model) {
        // A null model saves a null link for the org and does not reach the listener.
        String link = model == null ? null : model.link;
        store.saveLink(orgId, link);
        // TextUtils.equals counts two nulls as equal, so a null link is not passed on when none
        // was cached.
        if (model != null && !TextUtils.equals(link, cachedLink)) {
            listener.onDataReceived(model);
        }
    }

    @Override
    public void onException(String code, String reason) {
        VariantLogger.log("entrance", StringUtils.join("get manager entrance failed ", code, reason));
    }

    @Override
    public void onProgress(EntRealmManageEntranceModel data, int progress) {
    }
}
