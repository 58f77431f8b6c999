package owt.conference;

import java.util.List;

import owt.base.ActionCallback;
import owt.base.ActionCallbackUtil;
import owt.base.OwtError;

/** The added items have come: now fetch the updated ones, then apply all three changes. */
final class ConferenceInfoConsistencyProtectorSimple$2$1$1 implements ActionCallback {
    final ConferenceInfoConsistencyProtectorSimple$2$1 outer1;
    final List<String> updateIds;
    final List<String> removeIds;
    final long version;

    ConferenceInfoConsistencyProtectorSimple$2$1$1(ConferenceInfoConsistencyProtectorSimple$2$1 outer1,
        List<String> updateIds, List<String> removeIds, long version) {
        this.outer1 = outer1;
        this.updateIds = updateIds;
        this.removeIds = removeIds;
        this.version = version;
    }

    @Override
    public void onSuccess(Object addResult) {
        ConferenceInfoConsistencyProtectorSimple.queryInfoByIds(outer1.outer0.self,
            outer1.outer0.infoType, "update", updateIds, version,
            new RefreshCallback(this, (List) addResult));
    }

    @Override
    public void onFailure(OwtError error) {
        ActionCallbackUtil.onFail(outer1.outer0.callback, error);
    }
}
