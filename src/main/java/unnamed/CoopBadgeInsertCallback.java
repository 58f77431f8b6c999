/*
 * Logs how a cooperation badge fetch ended, under the CoopBadgeUtils tag: the badge count on
 * success, or the error code and reason on failure.
 */
package unnamed;

import com.alibaba.android.dingtalkim.badge.obj.BadgeObject;

import java.util.List;

/** The cooperation badges fetched are kept; only the outcome is logged. */
final class CoopBadgeInsertCallback extends SafeCallback<List<BadgeObject>> {

    CoopBadgeInsertCallback(Object fetch) {
    }

    @Override
    public void onSuccess(List<BadgeObject> badges) {
        // A null list is logged as size 0.
        ImLogger.logInfo("CoopBadgeUtils", "insert coop badges, size=" + (badges == null ? 0 : badges.size()));
    }

    @Override
    public void onException(String code, String reason) {
        ImLogger.logInfo("CoopBadgeUtils", "insert coop badges failed code=" + code + ", reason=" + reason);
    }
}
