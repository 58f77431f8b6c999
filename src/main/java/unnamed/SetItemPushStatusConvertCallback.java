/*
 * Hands a SetItemPushStatusRspModel reply through as it is; the public raw-typed constructor
 * accepts any Callback without compile-time checks.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.SetItemPushStatusRspModel;
import com.alibaba.wukong.Callback;

public class SetItemPushStatusConvertCallback extends ResultConvertCallback<SetItemPushStatusRspModel, SetItemPushStatusRspModel> {

    public SetItemPushStatusConvertCallback(Callback callback) {
        super(callback);
    }

    @Override
    public SetItemPushStatusRspModel convertDo(SetItemPushStatusRspModel result) {
        return result;
    }
}
