/*
 * Converts a ListLiveViewersRspModel reply into a ListLiveViewersRspObject by calling
 * InteractionSettingConverter with the reply and an id given at construction. It behaves the same
 * as ListLiveViewersConvertCallback.
 */
package unnamed;

import com.alibaba.android.dingtalk.livebase.model.ListLiveViewersRspObject;
import com.alibaba.android.dingtalk.live.idl.models.ListLiveViewersRspModel;
import com.alibaba.wukong.Callback;

class ListLiveViewersSecondConvertCallback extends ResultConvertCallback
        <ListLiveViewersRspModel, ListLiveViewersRspObject> {

    /**
     * Final and assigned only in the constructor, so the id cannot change for the life of the
     * callback.
     */
    final long id;

    ListLiveViewersSecondConvertCallback(Callback<ListLiveViewersRspObject> callback, long id) {
        super(callback);
        this.id = id;
    }

    @Override
    public ListLiveViewersRspObject convertDo(ListLiveViewersRspModel result) {
        return InteractionSettingConverter.convert(id, result);
    }
}
