/*
 * Converts a ListLiveViewersRspModel reply into a ListLiveViewersRspObject by passing the id fixed
 * at construction to InteractionSettingConverter along with the reply.
 */
package unnamed;

import com.alibaba.android.dingtalk.livebase.model.ListLiveViewersRspObject;
import com.alibaba.android.dingtalk.live.idl.models.ListLiveViewersRspModel;
import com.alibaba.wukong.Callback;

class ListLiveViewersConvertCallback extends ResultConvertCallback<ListLiveViewersRspModel, ListLiveViewersRspObject> {

    /**
     * Set once in the constructor and final, so one instance always converts with the same id.
     */
    final long id;

    ListLiveViewersConvertCallback(Callback<ListLiveViewersRspObject> callback, long id) {
        super(callback);
        this.id = id;
    }

    @Override
    public ListLiveViewersRspObject convertDo(ListLiveViewersRspModel result) {
        return InteractionSettingConverter.convert(id, result);
    }

}
