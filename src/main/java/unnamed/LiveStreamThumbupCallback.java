/*
 * Passes a GroupLivePraiseStatusRspModel reply through unchanged; ThumbupLinkMicCallback does
 * exactly the same for the same model type.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.GroupLivePraiseStatusRspModel;
import com.alibaba.wukong.Callback;

public class LiveStreamThumbupCallback extends ResultConvertCallback<GroupLivePraiseStatusRspModel, GroupLivePraiseStatusRspModel> {

    public LiveStreamThumbupCallback(Callback callback) {
        super(callback);
    }

    @Override
    public GroupLivePraiseStatusRspModel convertDo(GroupLivePraiseStatusRspModel result) {
        return result;
    }
}
