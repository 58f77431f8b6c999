/*
 * Behaves exactly like ReportAnchorStatusCallback: the ReportAnchorStatusRspModel reply passes
 * through unchanged and the raw Callback goes to the base class.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.ReportAnchorStatusRspModel;
import com.alibaba.wukong.Callback;

public class ReportAnchorStatusSecondCallback extends ResultConvertCallback<ReportAnchorStatusRspModel, ReportAnchorStatusRspModel> {

    public ReportAnchorStatusSecondCallback(Callback callback) {
        super(callback);
    }

    @Override
    public ReportAnchorStatusRspModel convertDo(ReportAnchorStatusRspModel result) {
        return result;
    }
}
