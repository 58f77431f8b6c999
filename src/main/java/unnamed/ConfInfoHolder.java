/*
 * Bundles conference info with an engine type that defaults to EngineType.Mcs, plus room name,
 * session id and creation time.
 */
package unnamed;

import com.alibaba.android.mozisdk.EngineType;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;

public final class ConfInfoHolder {
    public MoziConfInfoModel confInfo;

    public EngineType engineType = EngineType.Mcs;
    public String roomName;
    public String sessionId;
    public long createTime;

    public ConfInfoHolder(MoziConfInfoModel confInfo) {
        this.confInfo = confInfo;
    }
}
