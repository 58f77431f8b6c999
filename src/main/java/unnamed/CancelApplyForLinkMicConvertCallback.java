/*
 * Passes a CancelApplyForLinkMicRspModel reply through unchanged; like the other public
 * pass-through callbacks here, it accepts a raw Callback, so the result type is unchecked.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.linkmics.models.CancelApplyForLinkMicRspModel;
import com.alibaba.wukong.Callback;

public class CancelApplyForLinkMicConvertCallback extends ResultConvertCallback<CancelApplyForLinkMicRspModel, CancelApplyForLinkMicRspModel> {

    public CancelApplyForLinkMicConvertCallback(Callback callback) {
        super(callback);
    }

    @Override
    public CancelApplyForLinkMicRspModel convertDo(CancelApplyForLinkMicRspModel result) {
        return result;
    }
}
