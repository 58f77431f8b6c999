/*
 * Hands a LinkMicAddMembersRspModel reply through as it is; LiveRpcFacade.addMembers builds an
 * equivalent anonymous callback inline rather than using this class.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicAddMembersRspModel;
import com.alibaba.wukong.Callback;

public class LinkMicAddMembersConvertCallback extends ResultConvertCallback<LinkMicAddMembersRspModel, LinkMicAddMembersRspModel> {

    public LinkMicAddMembersConvertCallback(Callback callback) {
        super(callback);
    }

    @Override
    public LinkMicAddMembersRspModel convertDo(LinkMicAddMembersRspModel result) {
        return result;
    }
}
