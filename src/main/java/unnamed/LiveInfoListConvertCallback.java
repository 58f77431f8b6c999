/*
 * Turns a list of GetLiveInfoRspModel replies into LiveInfoItem entries, copying cid and liveUuid
 * and mapping status with a default of 0.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.GetLiveInfoRspModel;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

class LiveInfoListConvertCallback extends ResultConvertCallback<List<GetLiveInfoRspModel>, List<LiveInfoItem>> {

    LiveInfoListConvertCallback(Callback<List<LiveInfoItem>> callback) {
        super(callback);
    }

    @Override
    public List<LiveInfoItem> convertDo(List<GetLiveInfoRspModel> result) {
        // A null list and an empty list both give null, not an empty list, so the callback must
        // treat null as meaning no items.
        if (result == null || result.isEmpty()) {
            return null;
        }

        List<LiveInfoItem> temp = new ArrayList<LiveInfoItem>(result.size());
        for(GetLiveInfoRspModel each : result) {
            LiveInfoItem item = null;
            if (each != null) {
                item = new LiveInfoItem();
                item.cid = each.cid;
                item.liveUuid = each.liveUuid;
                item.status = CategoryStatusMapper.valueOrDefault(each.status, 0);
            }

            // Null entries are skipped, so [a, null, b] yields two items and the output can be
            // shorter than the input.
            if (item != null) {
                temp.add(item);
            }
        }

        return temp;
    }
}
