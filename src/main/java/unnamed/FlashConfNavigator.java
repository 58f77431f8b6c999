/*
 * Joins a meeting by id and then opens its flash meeting page. It sends a JoinConfRequest carrying
 * the intent's extension info and its mic and camera choices to ConfEngine. On success the joined
 * session goes to FlashConfManager.resume; on failure the error's message is shown as a toast.
 */
package unnamed;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.teleconf.mozi.activity.JoinConfIntent;

/** Joins a flash meeting with the intent's mic and camera choices, then opens its page. */
public final class FlashConfNavigator {

    private FlashConfNavigator() {
    }

    public static void joinConf(JoinConfIntent intent) {
        JoinConfRequest request = new JoinConfRequest(intent.confId);
        request.setExtInfo(intent.extInfo);
        // The mic and camera choices are set only when the request has a preset; otherwise the
        // request is sent without them.
        if (request.getPreset() != null) {
            // closeMic and closeCamera are inverted, so closeMic false means the mic starts open.
            request.getPreset().setMicOpen(!intent.closeMic);
            request.getPreset().setCameraOpen(!intent.closeCamera);
        }
        ConfEngine.getInstance().joinConf(request, new DDCallback<IConfSession>() {
            @Override
            public void onSuccess(IConfSession session) {
                FlashConfManager.INSTANCE.resume(session);
            }

            @Override
            public void onFail(ErrorInfo error) {
                // A null error still shows a toast, with a null message.
                ActivityUtils.showToast(error == null ? null : error.message);
            }
        });
    }
}
