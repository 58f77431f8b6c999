// Stand-in for the projection share server and its client, in memory: local shares are created and
// kept by their client session, their status reports are kept, and ended shares are dropped. No
// projector has registered with it, so a cast code names no projector.
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.projection.idl.model.CalcShareUidParam;
import com.alibaba.android.projection.idl.model.CalcShareUidResult;
import com.alibaba.android.projection.idl.model.LocalShareCreateModel;
import com.alibaba.android.projection.idl.model.LocalShareStatusIndicationModel;
import com.alibaba.android.projection.idl.model.LocalShareStatusIndicationResult;
import com.alibaba.android.projection.idl.model.ShareTerminateModel;
import com.alibaba.android.projection.idl.model.ShareTerminateResultModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ShareApi {
    static final Map<String, LocalShareCreateModel> SHARES = new ConcurrentHashMap<>();
    static final List<LocalShareStatusIndicationModel> STATUS_REPORTS = new CopyOnWriteArrayList<>();

    private ShareApi() {
    }

    public static void createLocalShare(LocalShareCreateModel model, ApiEventListener<Object> listener) {
        if (model == null || model.clientSessionId == null) {
            listener.onException("400", "no session");
            return;
        }
        SHARES.put(model.clientSessionId, model);
        listener.onDataReceived(model.clientSessionId);
    }

    /** No projector is registered, so the answer names none (uid 0). */
    public static void calcShareUid(CalcShareUidParam param, ApiEventListener<Object> listener) {
        listener.onDataReceived(new CalcShareUidResult());
    }

    /** Kept; the answer has reason 0 (nothing to correct). */
    public static void indicateLocalShareStatus(LocalShareStatusIndicationModel model,
            ApiEventListener<LocalShareStatusIndicationResult> listener) {
        STATUS_REPORTS.add(model);
        if (listener != null) {
            LocalShareStatusIndicationResult result = new LocalShareStatusIndicationResult();
            result.reason = 0;
            listener.onDataReceived(result);
        }
    }

    public static void terminateShare(ShareTerminateModel model, ApiEventListener<Object> listener) {
        ShareTerminateResultModel result = new ShareTerminateResultModel();
        boolean ended = model != null && model.sessionId != null && SHARES.remove(model.sessionId) != null;
        result.code = ended ? 200 : 404;
        result.result = ended ? "terminated" : "no such share";
        listener.onDataReceived(result);
    }
}
