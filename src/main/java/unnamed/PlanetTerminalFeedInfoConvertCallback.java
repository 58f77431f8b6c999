/*
 * Forwards a PlanetTerminalFeedInfoRspModel reply unchanged. Input and output types are identical,
 * so convertDo does no mapping, and failures go only through the inherited ResultConvertCallback
 * handling.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.PlanetTerminalFeedInfoRspModel;
import com.alibaba.wukong.Callback;

class PlanetTerminalFeedInfoConvertCallback
        extends ResultConvertCallback<PlanetTerminalFeedInfoRspModel,
                                        PlanetTerminalFeedInfoRspModel> {

    PlanetTerminalFeedInfoConvertCallback(Callback<PlanetTerminalFeedInfoRspModel> callback) {
        super(callback);
    }

    @Override
    public PlanetTerminalFeedInfoRspModel convertDo(PlanetTerminalFeedInfoRspModel result) {
        return result;
    }
}
