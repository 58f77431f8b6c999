/*
 * Carries P2P signaling in both directions for one conference session. sendSignaling copies a
 * P2pSignaling into a MoziSignalingModel, wraps it in a MoziSendSignalingModel, and sends it
 * through the MoziSignalingAppService found via ServiceLocator. It then reports the result to the
 * caller's Callback. Incoming signaling enters through dispatchSignaling, which hands it to every
 * observer registered with addObserver.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziSignalingModel;
import com.alibaba.android.mozisdk.mozi.idl.models.p2p.MoziSendSignalingModel;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziSignalingAppService;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;

import java.util.LinkedList;
import java.util.List;

import org.webrtc.mozi.p2p.Callback;
import org.webrtc.mozi.p2p.P2pSignaling;
import org.webrtc.mozi.p2p.P2pSignalingTransport;

public final class SignalingTransportImpl implements P2pSignalingTransport {
    private final IConfSession session;
    /**
     * A plain LinkedList with no duplicate check and no locking; observers are notified in the
     * order added, and one added twice is notified twice.
     */
    private final List<P2pSignalingTransportObserver> observers = new LinkedList();

    public SignalingTransportImpl(IConfSession session) {
        this.session = session;
    }

    @Override
    public void addObserver(P2pSignalingTransportObserver observer) {
        this.observers.add(observer);
    }

    @Override
    public void sendSignaling(final P2pSignaling signaling, final Callback callback) {
        // A null signaling fails at once with code 0 and "signaling null", and nothing is sent;
        // with a null callback as well, the call has no effect.
        if (signaling == null) {
            if (callback != null) {
                callback.onFailure(0, "signaling null");
            }

        } else {
            DDLog.d("P2pSignalingTransportLwp", StringUtils.concat("conf ", this.session.getConfId(), ",sendSignaling ", signaling.type, ",", signaling.method));
            MoziSendSignalingModel model = new MoziSendSignalingModel();
            MoziSignalingModel signalingModel;
            if (signaling == null) {
                signalingModel = null;
            } else {
                signalingModel = new MoziSignalingModel();
                signalingModel.type = signaling.type;
                signalingModel.method = signaling.method;
                signalingModel.callType = signaling.callType;
                signalingModel.bizType = signaling.bizType;
                signalingModel.callId = signaling.callId;
                signalingModel.cseq = signaling.cseq;
                // Peer info goes through P2pSignalingConverter, while every other field is
                // assigned directly.
                signalingModel.from = P2pSignalingConverter.toPeerInfoModel(signaling.from);
                signalingModel.to = P2pSignalingConverter.toPeerInfoModel(signaling.to);
                signalingModel.statusCode = signaling.statusCode;
                signalingModel.statusMsg = signaling.statusMsg;
                signalingModel.optionalFields = signaling.optionalFields;
                signalingModel.route = signaling.route;
                signalingModel.reasonCode = signaling.reasonCode;
            }
            model.signaling = signalingModel;

            // Both outcomes log the type and method and then reach the caller's callback only if
            // one was given.
            ServiceLocator.getService(MoziSignalingAppService.class).sendSignaling(model, new RequestCallback() {
                @Override
                public void onLoadSuccess(Object result) {
                    DDLog.d("P2pSignalingTransportLwp", StringUtils.concat("sendSignaling success ", signaling.type, ",", signaling.method));
                    Callback resultCallback = callback;
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }

                }

                @Override
                public void onException(String code, String msg, Throwable exp) {
                    DDLog.c("P2pSignalingTransportLwp", StringUtils.concat("sendSignaling failed ", signaling.type, ",", signaling.method, ",", code, ",", msg));
                    Callback resultCallback = callback;
                    if (resultCallback != null) {
                        // The string error code becomes an int through parseIntOrDefault with 0 as
                        // the fallback, so a code such as "500" is passed as 500.
                        resultCallback.onFailure(NumberUtils.parseIntOrDefault(code, 0), msg);
                    }

                }
            });
        }
    }

    public void dispatchSignaling(P2pSignaling signaling) {
        if (signaling != null) {
            DDLog.d("P2pSignalingTransportLwp", StringUtils.concat("conf ", this.session.getConfId(), ", onReceiveSignaling ", signaling.type, ",", signaling.method));
            // Null observers are skipped; the others are called synchronously on the dispatching
            // thread.
            for (P2pSignalingTransportObserver observer : this.observers) {
                if (observer != null) {
                    observer.onReceiveSignaling(signaling);
                }
            }

        }
    }
}
