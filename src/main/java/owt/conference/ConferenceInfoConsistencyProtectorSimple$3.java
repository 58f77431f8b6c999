package owt.conference;

import org.json.JSONObject;

import owt.base.ActionCallback;
import owt.base.ActionCallbackUtil;
import owt.base.OwtError;

/** Answer to "query-{type}" for some ids, parsed on the protector's executor. */
final class ConferenceInfoConsistencyProtectorSimple$3 implements ActionCallback<JSONObject> {
    final ConferenceInfoConsistencyProtectorSimple simple;
    final ConferenceInfoConsistencyProtectorSimple.InfoType type;
    final long expectedVersion;
    final ActionCallback callback;
    final String name;

    ConferenceInfoConsistencyProtectorSimple$3(ConferenceInfoConsistencyProtectorSimple simple,
        ConferenceInfoConsistencyProtectorSimple.InfoType type, long expectedVersion,
        ActionCallback callback, String name) {
        this.simple = simple;
        this.type = type;
        this.expectedVersion = expectedVersion;
        this.callback = callback;
        this.name = name;
    }

    @Override
    public void onSuccess(JSONObject response) {
        simple.executor.execute(new ParseResponseRunnable(this, response));
    }

    @Override
    public void onFailure(OwtError error) {
        ActionCallbackUtil.onFail(callback, error);
    }
}
