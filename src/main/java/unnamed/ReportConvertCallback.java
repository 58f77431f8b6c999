/*
 * Converts a ReportRspModel reply into a ReportRspObject through ReportRspObject.fromIdl and adds
 * no error reporting beyond the base class.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.ReportRspModel;
import com.alibaba.android.dingtalk.live.rpc.model.ReportRspObject;
import com.alibaba.wukong.Callback;

class ReportConvertCallback extends ResultConvertCallback<ReportRspModel, ReportRspObject> {

    ReportConvertCallback(Callback<ReportRspObject> callback) {
        super(callback);
    }

    @Override
    public ReportRspObject convertDo(ReportRspModel result) {
        return ReportRspObject.fromIdl(result);
    }
}
