/*
 * Passes the outcome of storing fetched document badges on to the callback held by the fetch that
 * started it. A failure is logged with its code and reason before it is forwarded.
 */
package unnamed;

import com.alibaba.android.dingtalkim.badge.obj.BadgeObject;

import java.util.List;

/** Once fetched document badges are kept, the caller of the fetch hears them. */
final class DocBadgeInsertCallback extends SafeCallback<List<BadgeObject>> {
    private final DocBadgeRpc.DocBadgeCallback fetch;

    DocBadgeInsertCallback(DocBadgeRpc.DocBadgeCallback fetch) {
        this.fetch = fetch;
    }

    @Override
    public void onSuccess(List<BadgeObject> badges) {
        // The fetch's callback is read at each use and may be null, in which case the result is
        // dropped.
        if (fetch.getCallback() != null) {
            fetch.getCallback().onSuccess(badges);
        }
    }

    @Override
    public void onException(String code, String reason) {
        ImLogger.logInfo("DocBadgeUtils", "insert doc badges failed code=" + code + ", reason=" + reason);
        if (fetch.getCallback() != null) {
            fetch.getCallback().onException(code, reason);
        }
    }
}
