package unnamed;

import com.alibaba.wukong.Callback;

/** Hands the end of the second loading flow on to the page's callback. */
public class ForwardFlowV2Callback implements ForwardLoadStep.Listener {

    final ForwardFlowV2 flow;
    final Callback callback;

    public ForwardFlowV2Callback(ForwardFlowV2 flow, Callback callback) {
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
