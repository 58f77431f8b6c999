/*
 * Reports video encode and decode errors to the statistics pipeline. Of the client-observer
 * callbacks, only onMcsEvent does any work. For an event whose code matches either codec-error
 * code, it parses the event's attribute JSON, reads a stream index and an error code, and commits
 * one record tagged with the conference id and that index. Events without a usable nonzero error
 * code produce no record.
 */
package unnamed;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import org.json.JSONObject;
import org.webrtc.mozi.McsEvent;

import owt.base.McsCode;
import owt.base.utils.StatisticUtils;
import owt.conference.api.IParticipant;
import owt.conference.api.IRemoteStream;
import owt.conference.api.OwtClientInterface;

public final class CodecErrorObserver implements OwtClientInterface.OwtClientObserver {
    /**
     * Supplies the conf_id dimension for every committed record.
     */
    private final ConferenceContext conference;

    public CodecErrorObserver(final ConferenceContext conference) {
        this.conference = conference;
    }

    @Override
    public void onServerDisconnected(final McsCode code) {

    }

    @Override
    public void onServerReconnecting() {

    }

    @Override
    public void onMessageReceived(final String type, final String sender, final String message) {

    }

    @Override
    public void onParticipantJoined(IParticipant participant) {

    }

    @Override
    public void onStreamAdded(IRemoteStream stream) {

    }

    @Override
    public void onSignalHeartbeatAlive() {

    }

    @Override
    public void onSignalHeartbeatTimeout() {

    }

    @Override
    public void onMcsEvent(final McsEvent event) {
        if (event == null) {
            return;
        }

        // Both codes share one path, so the record does not say whether decode or encode failed,
        // except through the error code itself.
        if (event.getCode() == McsCode.kMcsVideoDecodeError2.getCode()
                || event.getCode() == McsCode.kMcsVideoEncodeError2.getCode()) {
            // Malformed JSON, or a key holding the wrong type, throws inside this block and is
            // swallowed, so that event is dropped without a report.
            try {
                final JSONObject jsonObject = new JSONObject(event.getAttr());
                // Defaults used when a key is absent: an empty index, and a code of 0, which
                // suppresses the report below.
                String streamIndex = "";
                int errorCode = 0;
                if (jsonObject.has("index")) {
                    streamIndex = jsonObject.getString("index");
                }

                if (jsonObject.has("error_code2")) {
                    errorCode = jsonObject.getInt("error_code2");
                }

                // Example: an attribute of {"index":"2","error_code2":5} commits index "2" with
                // error_code 5, while an attribute lacking error_code2 commits nothing.
                if (errorCode != 0) {
                    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                    dimensionValueSet.setValue("conf_id", conference.getConfId());
                    dimensionValueSet.setValue("index", streamIndex);
                    MeasureValueSet measureValueSet = MeasureValueSet.create();
                    measureValueSet.setValue("error_code", errorCode);
                    StatisticUtils.commit("mcs_video_codec", "mcs_video_codec_error_codes", dimensionValueSet, measureValueSet);
                }
            } catch (Exception e) {
            }
        }
    }
}
