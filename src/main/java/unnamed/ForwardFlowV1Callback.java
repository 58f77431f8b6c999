package unnamed;

import com.alibaba.wukong.Callback;

/** Hands the end of the first loading flow on to the page's callback. */
public class ForwardFlowV1Callback implements ForwardLoadStep.Listener {

    final ForwardFlowV1 flow;
    final Callback callback;

    public ForwardFlowV1Callback(ForwardFlowV1 flow, Callback callback) {
        this.flow = flow;
        this.callback = callback;
    }

    @Override
    public void onLoaded() {
        if (callback != null) {
            callback.onSuccess(flow);
        }
    }
}
