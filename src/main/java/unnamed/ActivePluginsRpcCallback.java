/*
 * Passes the active plugins reply through ResultConvertCallback without changing it.
 */
package unnamed;

import com.alibaba.android.avbase.idl.model.ListRoomActivePluginsRspModel;
import com.alibaba.wukong.Callback;

/** The interaction server's answer, handed on to the caller unchanged. */
public class ActivePluginsRpcCallback extends ResultConvertCallback<ListRoomActivePluginsRspModel, ListRoomActivePluginsRspModel> {
    public ActivePluginsRpcCallback(Callback<ListRoomActivePluginsRspModel> callback) {
        super(callback);
    }

    @Override
    public ListRoomActivePluginsRspModel convertDo(ListRoomActivePluginsRspModel result) {
        // convertDo returns its input, so the conversion step hands on the same object.
        return result;
    }
}
