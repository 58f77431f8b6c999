package owt.conference;

import org.json.JSONObject;

import owt.base.ActionCallback;
import owt.base.ActionCallbackUtil;
import owt.base.OwtError;

/**
 * Answer to "query-{type}-ver": the server's id/version list, worked on by the protector's executor.
 */
final class ConferenceInfoConsistencyProtectorSimple$2 implements ActionCallback<JSONObject> {
    final ConferenceInfoConsistencyProtectorSimple self;
    final ConferenceInfoConsistencyProtectorSimple.InfoType infoType;
    final ActionCallback callback;
    final ConferenceInfoConsistencyProtectorSimple.InfoSyncState state;
    final long startTime;

    ConferenceInfoConsistencyProtectorSimple$2(ConferenceInfoConsistencyProtectorSimple self,
        ConferenceInfoConsistencyProtectorSimple.InfoType infoType, ActionCallback callback,
        ConferenceInfoConsistencyProtectorSimple.InfoSyncState state, long startTime) {
        this.self = self;
        this.infoType = infoType;
        this.callback = callback;
        this.state = state;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(JSONObject response) {
        self.executor.execute(new ConferenceInfoConsistencyProtectorSimple$2$1(this, response));
    }

    @Override
    public void onFailure(OwtError error) {
        ActionCallbackUtil.onFail(callback, error);
    }
}
