package owt.conference;

import org.json.JSONObject;

/**
 * Keeps the conference client's participant and stream lists in step with the server's versions.
 */
public interface IConferenceInfoConsistencyProtector {

    /** Told of the first failure of a protected task or refresh. */
    interface ErrorListener {
        void onError(Throwable throwable);
    }

    void frozen();

    void setErrorListener(ErrorListener errorListener);

    void doSync(long participantsVer, long streamsVer);

    void forceSync();

    void protectForParticipantEvent(Runnable task, String event, JSONObject message);

    void protectForStreamEvent(Runnable task, String event, JSONObject message);
}
