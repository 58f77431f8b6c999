/*
 * Decides whether a strategy applies by comparing context fields with required values, and gives
 * the answer through the Result callback rather than returning it. check walks each condition map
 * and valueOf reads each named field from the context. Any mismatch makes the answer false.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.rimet.realm.strategy.StrategyContext;

import java.util.List;
import java.util.Map;

/**
 * Checks a strategy's conditions against a context. Each condition maps context fields
 * ("bizName", "sourceOrgId", "sourceCid", "targetOrgId", "targetCid") to the value they must have;
 * every condition must hold. No conditions always hold.
 */
public final class StrategyConditionChecker {

    public interface Result {
        void onChecked(boolean matched);
    }

    final List<Map<String, String>> conditions;

    public StrategyConditionChecker(List<Map<String, String>> conditions) {
        this.conditions = conditions;
    }

    public void check(StrategyContext context, Result result) {
        boolean matched = true;
        if (conditions != null) {
            for (Map<String, String> condition : conditions) {
                // A null condition map is skipped, and a null or empty list leaves the answer
                // true.
                if (condition == null) {
                    continue;
                }
                for (Map.Entry<String, String> entry : condition.entrySet()) {
                    // TextUtils.equals treats two nulls as equal, so an unknown field name or a
                    // missing source or target matches a required null. The loop does not stop at
                    // the first mismatch.
                    if (!TextUtils.equals(valueOf(context, entry.getKey()), entry.getValue())) {
                        matched = false;
                    }
                }
            }
        }
        result.onChecked(matched);
    }

    private static String valueOf(StrategyContext context, String field) {
        if (context == null || field == null) {
            return null;
        }
        switch (field) {
            case "bizName":
                return context.bizName;
            case "sourceOrgId":
                // Org ids are numbers turned into text for the comparison, so an orgCorpId of 123
                // must be required as "123".
                return context.source == null ? null : String.valueOf(context.source.orgCorpId);
            case "sourceCid":
                return context.source == null ? null : context.source.cid;
            case "targetOrgId":
                return context.target == null ? null : String.valueOf(context.target.orgCorpId);
            case "targetCid":
                return context.target == null ? null : context.target.cid;
            default:
                return null;
        }
    }
}
