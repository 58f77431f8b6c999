/*
 * Maps a KickRspModel reply to a KickRspObject with KickRspObject.fromIdl. There is no onException
 * override, so errors are not sent to UrlReporter.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.KickRspModel;
import com.alibaba.android.dingtalk.live.rpc.model.KickRspObject;
import com.alibaba.wukong.Callback;

class KickConvertCallback extends ResultConvertCallback<KickRspModel, KickRspObject> {

    KickConvertCallback(Callback<KickRspObject> callback) {
        super(callback);
    }

    @Override
    public KickRspObject convertDo(KickRspModel result) {
        return KickRspObject.fromIdl(result);
    }
}
