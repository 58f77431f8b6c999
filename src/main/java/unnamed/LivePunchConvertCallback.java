/*
 * Converts a LivePunchVO reply into a LivePunchVOObject through LivePunchVOObject.fromIdl and adds
 * no error reporting of its own.
 */
package unnamed;

import com.alibaba.android.avbase.idl.model.LivePunchVO;
import com.alibaba.android.avbase.idl.object.LivePunchVOObject;
import com.alibaba.wukong.Callback;

class LivePunchConvertCallback extends ResultConvertCallback<LivePunchVO, LivePunchVOObject> {

    LivePunchConvertCallback(Callback<LivePunchVOObject> callback) {
        super(callback);
    }

    @Override
    public LivePunchVOObject convertDo(LivePunchVO result) {
        return LivePunchVOObject.fromIdl(result);
    }
}
