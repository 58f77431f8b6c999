/*
 * Asks the IM conversation service for up to 200 conversations from offset 0, sorts them into the
 * flow's recent and mail lists in place, then hands on to the next step. The success and the
 * failure callbacks both call finish, so a failed listing still lets the flow end, with the lists
 * left as they were. recentMsgIdMap and the first list are only stored.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the recent chats of the forward page: single and group chats that are not hidden or
 * left. A chat made for the forwarded mail (extension "mail_msg_id") goes to the mail list;
 * shopping chats (tag 16) are dropped when asked.
 */
public class ForwardRecentLoader extends ForwardLoadStep {

    /**
     * Passed as the count to listConversations, after the offset 0.
     */
    static final int RECENT_COUNT = 200;

    final ArrayList<DingtalkConversation> danceConversationList;
    final HashMap<String, DingtalkConversation> danceConversationMap;
    final ArrayList<DingtalkConversation> recentConversations;
    final HashMap<String, String> recentMsgIdMap;
    final ArrayList<DingtalkConversation> mailConversations;

    public boolean mailForward;
    public boolean filterShopping;
    public boolean mailOperation;
    public String mailMsgId;

    public ForwardRecentLoader(ArrayList<DingtalkConversation> danceConversationList,
                               HashMap<String, DingtalkConversation> danceConversationMap,
                               ArrayList<DingtalkConversation> recentConversations,
                               HashMap<String, String> recentMsgIdMap,
                               ArrayList<DingtalkConversation> mailConversations) {
        this.danceConversationList = danceConversationList;
        this.danceConversationMap = danceConversationMap;
        this.recentConversations = recentConversations;
        this.recentMsgIdMap = recentMsgIdMap;
        this.mailConversations = mailConversations;
    }

    @Override
    public void start() {
        IMEngine.getIMService(ConversationService.class).listConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                take(list);
                // take runs before finish, so the next step and the listener see the lists already
                // filled.
                finish();
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logInfo("ForwardRecentLoader", "list conversations failed " + code + " " + reason);
                finish();
            }

            @Override
            public void onProgress(List<Conversation> list, int progress) {
            }
        }, 0, RECENT_COUNT);
    }

    final void take(List<Conversation> list) {
        // A null list adds nothing; onSuccess still calls finish afterwards.
        if (list == null) {
            return;
        }
        for (Conversation conversation : list) {
            // Null conversations are skipped first, then those in the hidden, quit, kicked-out or
            // disbanded states.
            if (conversation == null || conversation.status() == Conversation.ConversationStatus.HIDE
                    || conversation.status() == Conversation.ConversationStatus.QUIT
                    || conversation.status() == Conversation.ConversationStatus.KICKOUT
                    || conversation.status() == Conversation.ConversationStatus.DISBAND) {
                continue;
            }
            if (filterShopping && conversation.tag() == 16) {
                continue;
            }
            DingtalkConversation display = DingtalkConversation.castToDisplay(conversation, true);
            // A chat goes to the mail list only when a mail mode is on, mailMsgId is not empty and
            // the chat's mail_msg_id extension equals it. For example, with mailForward true and
            // mailMsgId "m1", a chat whose extension is "m1" lands in mailConversations and not in
            // the recent list.
            if ((mailForward || mailOperation) && !TextUtils.isEmpty(mailMsgId)
                    && TextUtils.equals(mailMsgId, conversation.extension("mail_msg_id"))) {
                mailConversations.add(display);
                continue;
            }
            // Only recent entries get display type 4; mail entries keep the type castToDisplay
            // gave them.
            display.displayType = 4;
            recentConversations.add(display);
        }
    }
}
