/*
 * Holds the containers that the second flow's recent and org loaders fill, with the options for
 * them. The constructor only stores the references it is given, so the caller's lists and maps are
 * the ones the loaders write into and the ones the callback later reports. The loaders are public
 * fields that the caller creates, sets up and chains, and nothing here builds or starts them.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.ArrayList;
import java.util.HashMap;

/** The forward page's second loading flow: the recent loader, then the org loader. */
public class ForwardFlowV2 {

    public final ArrayList<DingtalkConversation> recentConversations;
    public final ArrayList<DingtalkConversation> danceConversationList;
    public final ArrayList<DingtalkConversation> mailConversations;
    public final HashMap<String, String> recentMsgIdMap;
    public final HashMap<String, DingtalkConversation> danceConversationMap;
    public final ArrayList<Long> localOrgIds;

    public boolean mailForward;
    public boolean filterShopping;
    public boolean mailOperation;
    public String mailMsgId;
    public boolean pickMode;

    /**
     * Set by the caller; ForwardFlowV2Callback passes this flow on once the last linked step
     * finishes.
     */
    public ForwardRecentLoader recentLoader;
    public ForwardOrgLoader orgLoader;

    public ForwardFlowV2(ArrayList<DingtalkConversation> recentConversations,
                         ArrayList<DingtalkConversation> danceConversationList,
                         ArrayList<DingtalkConversation> mailConversations,
                         HashMap<String, String> recentMsgIdMap,
                         HashMap<String, DingtalkConversation> danceConversationMap,
                         ArrayList<Long> localOrgIds) {
        this.recentConversations = recentConversations;
        this.danceConversationList = danceConversationList;
        this.mailConversations = mailConversations;
        this.recentMsgIdMap = recentMsgIdMap;
        this.danceConversationMap = danceConversationMap;
        this.localOrgIds = localOrgIds;
    }
}
