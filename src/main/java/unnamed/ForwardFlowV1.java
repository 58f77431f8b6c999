/*
 * Holds the lists and maps that the first forward loading flow fills, and builds its three steps.
 * initSteps gives the recent step the recent, mail and id-map containers and copies the mail and
 * shopping options into it. It gives the org step the org id list and makes a final step that only
 * calls finish. The steps are not linked here, so the caller sets the options before initSteps,
 * then chains the steps and a listener such as ForwardFlowV1Callback.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.ArrayList;
import java.util.HashMap;

/** The forward page's first loading flow: recent chats, then orgs, then a final step that reports. */
public class ForwardFlowV1 {

    final ArrayList<DingtalkConversation> recentConversations;
    final ArrayList<DingtalkConversation> mailConversations;
    final HashMap<String, String> recentMsgIdMap;
    final HashMap<String, DingtalkConversation> danceConversationMap;
    final ArrayList<Long> localOrgIds;

    public boolean mailForward;
    public boolean filterShopping;
    public boolean mailOperation;
    public String mailMsgId;
    public boolean pickMode;

    public ForwardRecentLoader recentStep;
    public ForwardOrgLoader orgStep;
    public ForwardLoadStep finalStep;

    public ForwardFlowV1(ArrayList<DingtalkConversation> recentConversations,
                         ArrayList<DingtalkConversation> mailConversations,
                         HashMap<String, String> recentMsgIdMap,
                         HashMap<String, DingtalkConversation> danceConversationMap,
                         ArrayList<Long> localOrgIds) {
        this.recentConversations = recentConversations;
        this.mailConversations = mailConversations;
        this.recentMsgIdMap = recentMsgIdMap;
        this.danceConversationMap = danceConversationMap;
        this.localOrgIds = localOrgIds;
    }

    /** Makes the steps with the flow's options; the caller links them. */
    public void initSteps() {
        // The first argument is a new empty list that this flow does not keep.
        recentStep = new ForwardRecentLoader(new ArrayList<DingtalkConversation>(), danceConversationMap,
                recentConversations, recentMsgIdMap, mailConversations);
        // Options are copied once here, so changing the flow's fields after initSteps does not
        // reach the step.
        recentStep.mailForward = mailForward;
        recentStep.filterShopping = filterShopping;
        recentStep.mailOperation = mailOperation;
        recentStep.mailMsgId = mailMsgId;
        orgStep = new ForwardOrgLoader(localOrgIds);
        // With no next step set, finish tells the listener, so this step only turns the end of the
        // chain into that call.
        finalStep = new ForwardLoadStep() {
            @Override
            public void start() {
                finish();
            }
        };
    }
}
