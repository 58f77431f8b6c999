/*
 * Binds a stream to a video render in two steps. When the routing subscriber component exists and
 * the stream is remote, it first subscribes with the render's wanted size and frame rate and keeps
 * that subscription under the render id. It then asks the engine client to bind the stream id to
 * the render's target and reports true or false through the callback. Unbinding undoes the engine
 * bind and releases the kept subscription.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.McsStream;
import com.alibaba.android.mozisdk.mozi.client.MoziRemoteStream;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamLoader;
import com.alibaba.android.mozisdk.mozi.client.subscribe.Subscriber;

import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import owt.base.ActionCallback;
import owt.base.OwtError;
import owt.conference.api.IVideoRender;

/**
 * Loads streams into renders through the MCS client's engine: binding a render to a stream
 * attaches the stream to the render's target.
 */
public class McsRenderClientAdapter implements StreamLoader {
    private final McsClientInterface client;
    /** The subscription each render holds on the stream it shows, by render id. */
    private final Map<String, UnsubscribeHandle> subscriptions = new ConcurrentHashMap<>();

    public McsRenderClientAdapter(McsClientInterface client) {
        this.client = client;
    }

    @Override
    public void bind(String id, McsStream stream, IVideoRender targetRender, RenderConfig renderConfig,
                     boolean useEglContext, final DDCallback<Boolean> callback) {
        // A missing stream or render reports false at once, with no subscription and no engine
        // call.
        if (stream == null || targetRender == null) {
            CallbackUtils2.notifySuccess(callback, false);
            return;
        }
        Subscriber subscriber = client.getComponentManager().getComponent(RoutingSubscriber.class);
        if (subscriber != null && stream instanceof MoziRemoteStream) {
            SubscribeOption option = new SubscribeOption();
            // Without a render config or video spec the subscribe option keeps its defaults.
            VideoSpec wanted = renderConfig == null ? null : renderConfig.videoSpec;
            if (wanted != null) {
                option.width = wanted.width;
                option.height = wanted.height;
                option.frameRate = wanted.frameRate;
            }
            // put returns any subscription this render id already held; releasing it means a
            // rebind of the same id keeps only the newest subscription.
            UnsubscribeHandle old = subscriptions.put(id, subscriber.subscribe((MoziRemoteStream) stream, option));
            if (old != null) {
                old.release(false);
            }
        }
        // The engine bind gets its own subscribe options carrying the stream id and the same
        // width, height and frame rate.
        BindOptions options = new BindOptions();
        options.subscribeOptions = new SubscribeOptions();
        options.subscribeOptions.streamId = stream.getStreamId();
        VideoSpec spec = renderConfig == null ? null : renderConfig.videoSpec;
        if (spec != null) {
            options.subscribeOptions.width = spec.width;
            options.subscribeOptions.height = spec.height;
            options.subscribeOptions.frameRate = spec.frameRate;
        }
        // The callback is answered from the engine's result: true on success, false on failure. A
        // local stream is bound this way without any subscription.
        client.getClient().bind(id, targetRender.getRenderTarget(), stream.getStreamId(), options, new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                CallbackUtils2.notifySuccess(callback, true);
            }

            @Override
            public void onFailure(OwtError error) {
                CallbackUtils2.notifySuccess(callback, false);
            }
        });
    }

    @Override
    public void unbind(String id, IVideoRender targetRender, boolean useEglContext) {
        if (targetRender != null) {
            client.getClient().unbind(id, targetRender.getRenderTarget(), useEglContext);
        }
        // The subscription is released even when targetRender is null, with the same useEglContext
        // flag passed on.
        UnsubscribeHandle handle = subscriptions.remove(id);
        if (handle != null) {
            handle.release(useEglContext);
        }
    }

    @Override
    public void start(McsStream stream, VideoSpec videoSpec, boolean localMirror) {
    }

    @Override
    public void stop(McsStream stream, boolean useEglContext) {
    }
}
