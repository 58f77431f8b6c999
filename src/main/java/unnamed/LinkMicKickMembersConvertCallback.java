/*
 * Passes a LinkMicKickMembersRspModel reply through unchanged; LiveRpcFacade.kickMembers uses its
 * own anonymous pass-through callback with the same behaviour instead of this class.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicKickMembersRspModel;
import com.alibaba.wukong.Callback;

public class LinkMicKickMembersConvertCallback extends ResultConvertCallback<LinkMicKickMembersRspModel, LinkMicKickMembersRspModel> {

    public LinkMicKickMembersConvertCallback(Callback callback) {
        super(callback);
    }

    @Override
    public LinkMicKickMembersRspModel convertDo(LinkMicKickMembersRspModel result) {
        return result;
    }
}
