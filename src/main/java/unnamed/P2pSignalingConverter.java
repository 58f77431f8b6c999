/*
 * Converts P2P signaling data between the SDK's IDL models and the WebRTC p2p types P2pSignaling
 * and Peer, and adapts a p2p Callback onto a DDCallback. Each converter returns null for null
 * input. The inbound direction runs strings through StringUtils.orEmpty and numeric fields through
 * NumberUtils.toInt, while toPeerInfoModel copies peer fields as they are.
 */
package unnamed;

import com.alibaba.android.mozisdk.mozi.idl.models.MoziSignalingModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziSignalingPeerInfoModel;
import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.HashMap;

import org.webrtc.mozi.p2p.Callback;
import org.webrtc.mozi.p2p.P2pSignaling;
import org.webrtc.mozi.p2p.Peer;

public final class P2pSignalingConverter {

    private static Peer toPeer(MoziSignalingPeerInfoModel peerInfoModel) {
        if (peerInfoModel == null) {
            return null;
        }
        return new Peer(StringUtils.orEmpty(peerInfoModel.userId), StringUtils.orEmpty(peerInfoModel.userDomain),
            StringUtils.orEmpty(peerInfoModel.nick), StringUtils.orEmpty(peerInfoModel.deviceId),
            StringUtils.orEmpty(peerInfoModel.ua));
    }

    public static MoziSignalingPeerInfoModel toPeerInfoModel(Peer peer) {
        if (peer == null) {
            return null;
        }
        MoziSignalingPeerInfoModel infoModel = new MoziSignalingPeerInfoModel();
        infoModel.userId = peer.uid;
        infoModel.userDomain = peer.domain;
        infoModel.nick = peer.nick;
        infoModel.deviceId = peer.did;
        infoModel.ua = peer.ua;
        return infoModel;
    }

    public static P2pSignaling toP2pSignaling(MoziSignalingModel moziSignalingModel) {
        if (moziSignalingModel == null) {
            return null;
        }
        P2pSignaling signaling = new P2pSignaling();
        signaling.type = StringUtils.orEmpty(moziSignalingModel.type);
        signaling.method = StringUtils.orEmpty(moziSignalingModel.method);
        signaling.callType = StringUtils.orEmpty(moziSignalingModel.callType);
        signaling.bizType = StringUtils.orEmpty(moziSignalingModel.bizType);
        signaling.callId = StringUtils.orEmpty(moziSignalingModel.callId);
        signaling.cseq = NumberUtils.toInt(moziSignalingModel.cseq);
        // A missing from or to peer stays null, since toPeer returns null for a null model.
        signaling.from = toPeer(moziSignalingModel.from);
        signaling.to = toPeer(moziSignalingModel.to);
        signaling.statusCode = NumberUtils.toInt(moziSignalingModel.statusCode);
        signaling.statusMsg = StringUtils.orEmpty(moziSignalingModel.statusMsg);
        // A null map becomes a new empty HashMap; a non-null map is assigned by reference, so the
        // signaling object and the model share one map instance.
        signaling.optionalFields = moziSignalingModel.optionalFields != null ? moziSignalingModel.optionalFields : new HashMap<String, String>();
        signaling.route = StringUtils.orEmpty(moziSignalingModel.route);
        signaling.reasonCode = NumberUtils.toInt(moziSignalingModel.reasonCode);
        return signaling;
    }

    /**
     * Success reaches the DDCallback with a null result; failure wraps the p2p error code and
     * message in ErrorInfo2.
     */
    public static Callback toCallback(final DDCallback ddCallback) {
        return new Callback() {

            @Override
            public void onSuccess() {
                CallbackUtils2.invoke(ddCallback, (Object) null);
            }

            @Override
            public void onFailure(int code, String message) {
                CallbackUtils2.invoke(ddCallback, ErrorInfo2.of(code, message));
            }
        };
    }
}
