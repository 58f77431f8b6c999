/*
 * Passes an ApplyForLinkMicRspModel reply through unchanged; the constructor takes a raw Callback,
 * so the compiler does not check the result type.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.linkmics.models.ApplyForLinkMicRspModel;
import com.alibaba.wukong.Callback;

public class ApplyForLinkMicConvertCallback extends ResultConvertCallback<ApplyForLinkMicRspModel, ApplyForLinkMicRspModel> {

    public ApplyForLinkMicConvertCallback(Callback callback) {
        super(callback);
    }

    @Override
    public ApplyForLinkMicRspModel convertDo(ApplyForLinkMicRspModel result) {
        return result;
    }
}
