/*
 * Adapts the OWT client's scheduled subscribe and unsubscribe calls to the IScheduledSubscriber
 * interface. subscribe builds params from the stream, option and config, and marks the stream as
 * subscribing. The OWT callback stores the subscription and subscribed state on the stream before
 * notifying the caller. unsubscribe marks the stream, asks the client to drop it and clears the
 * stored subscription at once, without waiting for a result.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.android.mozisdk.mozi.client.MoziRemoteStream;
import com.alibaba.android.mozisdk.mozi.client.subscribe.IScheduledSubscriber;
import com.alibaba.android.mozisdk.utils.DDCallback;

import owt.base.ActionCallback;
import owt.base.OwtError;
import owt.conference.api.ISubscription;
import owt.conference.api.OwtClient;
import owt.conference.api.SubscriptionParams;

final class OwtScheduledSubscriber implements IScheduledSubscriber {

    private OwtClient client;
    private SubscribeConfig config;

    public OwtScheduledSubscriber(OwtClient client, SubscribeConfig config) {
        this.client = client;
        this.config = config;
    }

    @Override
    public final void subscribe(final MoziRemoteStream stream, SubscribeOption option, final DDCallback callback) {
        // Final so the success callback can store these exact params next to the subscription.
        final SubscriptionParams params = SubscriptionParamsFactory.create(stream.remoteStream, option, config);
        stream.markSubscribing();

        client.scheduleSubscribe("OwtScheduledSubscriber", stream.remoteStream, params, new ActionCallback() {
            @Override
            public void onSuccess(Object result) {
                // The cast assumes an ISubscription result; any other type throws
                // ClassCastException.
                ISubscription subscription = (ISubscription) result;
                stream.setSubscription(subscription, params);
                stream.setSubscribed(true);
                CallbackUtils2.notifySuccess(callback, subscription);
            }

            @Override
            public void onFailure(OwtError error) {
                stream.setSubscribed(false);
                CallbackUtils2.notifyFail(callback, ErrorInfo2.fromCode(error.errorCode, error.errorMessage));
            }
        });
    }

    @Override
    public final void unsubscribe(MoziRemoteStream stream, boolean immediately) {
        stream.markUnsubscribing();
        client.scheduleUnSubscribe("OwtScheduledSubscriber", stream.remoteStream, immediately);
        stream.setSubscription(null, null);
    }

    /**
     * Holds nothing of its own, so there is nothing to release.
     */
    @Override
    public final void destroy() {
    }
}
