package owt.conference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import owt.base.ActionCallbackUtil;
import owt.base.OwtError;

/**
 * Compares the server's versions with the local list, then fetches the added items and the
 * updated ones; the removed ids need no query.
 */
final class ConferenceInfoConsistencyProtectorSimple$2$1 implements Runnable {
    final ConferenceInfoConsistencyProtectorSimple$2 outer0;
    final JSONObject response;

    ConferenceInfoConsistencyProtectorSimple$2$1(ConferenceInfoConsistencyProtectorSimple$2 outer0,
        JSONObject response) {
        this.outer0 = outer0;
        this.response = response;
    }

    @Override
    public void run() {
        List<String> addIds = new ArrayList<>();
        List<String> updateIds = new ArrayList<>();
        List<String> removeIds = new ArrayList<>();
        long version = response.optLong("total_ver");
        try {
            ConferenceInfoConsistencyProtectorSimple.calculateInfoVersionDiff(outer0.self,
                response.optJSONArray(outer0.infoType.toString()), (List) outer0.state.currentItems.get(),
                outer0.state.idOf, outer0.state.versionOf, addIds, updateIds, removeIds);
        } catch (RuntimeException e) {
            outer0.self.handleException(e);
            ActionCallbackUtil.onFail(outer0.callback, new OwtError(e.getMessage()));
            return;
        }
        ConferenceInfoConsistencyProtectorSimple.queryInfoByIds(outer0.self, outer0.infoType, "add",
            addIds, version, new ConferenceInfoConsistencyProtectorSimple$2$1$1(this, updateIds,
                removeIds, version));
    }
}
