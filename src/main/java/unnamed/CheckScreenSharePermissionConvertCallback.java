package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.CheckScreenSharePermissionRspModel;
import com.alibaba.wukong.Callback;

/**
 * Passes the screen-share permission model through unchanged. The raw Callback means the result
 * type is not checked.
 */
public class CheckScreenSharePermissionConvertCallback extends ResultConvertCallback<CheckScreenSharePermissionRspModel, CheckScreenSharePermissionRspModel> {

    public CheckScreenSharePermissionConvertCallback(Callback callback) {
        super(callback);
    }

    @Override
    public CheckScreenSharePermissionRspModel convertDo(CheckScreenSharePermissionRspModel result) {
        return result;
    }
}
