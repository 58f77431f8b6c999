/*
 * Forwards a SendLiveTextMsgRspModel reply unchanged to a callback typed for that model; failures
 * get only the base class handling.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.SendLiveTextMsgRspModel;
import com.alibaba.wukong.Callback;

class SendLiveTextMsgConvertCallback extends ResultConvertCallback<SendLiveTextMsgRspModel, SendLiveTextMsgRspModel> {

    SendLiveTextMsgConvertCallback(Callback<SendLiveTextMsgRspModel> callback) {
        super(callback);
    }

    @Override
    public SendLiveTextMsgRspModel convertDo(SendLiveTextMsgRspModel result) {
        return result;
    }
}
