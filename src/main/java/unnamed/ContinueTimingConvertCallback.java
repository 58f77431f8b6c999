/*
 * Maps a ContinueTimingRsp reply to a ContinueTimingResult: a null reply yields null, and any
 * other reply yields a new ContinueTimingResult with no fields copied from it.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.ContinueTimingRsp;
import com.alibaba.wukong.Callback;

class ContinueTimingConvertCallback extends ResultConvertCallback<ContinueTimingRsp, ContinueTimingResult> {

    ContinueTimingConvertCallback(Callback<ContinueTimingResult> callback) {
        super(callback);
    }

    @Override
    public ContinueTimingResult convertDo(ContinueTimingRsp result) {
        if (result == null) {
            return null;
        }

        ContinueTimingResult r = new ContinueTimingResult();
        return r;
    }
}
