/*
 * Builds an ApplyWheatListResult from a ListApplyWheatUserRspModel reply by copying its uids in
 * first-seen order; a null reply yields null.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.ListApplyWheatUserRspModel;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;

class ListApplyWheatUserConvertCallback extends ResultConvertCallback<ListApplyWheatUserRspModel, ApplyWheatListResult> {

    ListApplyWheatUserConvertCallback(Callback<ApplyWheatListResult> callback) {
        super(callback);
    }

    @Override
    public ApplyWheatListResult convertDo(ListApplyWheatUserRspModel result) {
        if (result == null) {
            return null;
        }

        ApplyWheatListResult applyList = new ApplyWheatListResult();
        // The list is created before the null check on result.uids, so any non-null reply produces
        // a non-null uids list, possibly an empty one.
        applyList.uids = new ArrayList<>();
        if (result.uids != null) {
            // drop null and duplicate uids
            for (Long each : result.uids) {
                // For uids [5, null, 5, 7] the result is [5, 7], and the first occurrence decides
                // the order.
                if (each != null && !applyList.uids.contains(each)) {
                    applyList.uids.add(each);
                }
            }
        }
        return applyList;
    }
}
