/*
 * Checks services that answer through ApiEventListener callbacks: the paid-group API taken from
 * the service locator, and the crowd subscribe service. It also checks the public-account notify
 * flag kept in a conversation's local extras. Both services refuse empty or null input with the
 * code 101002. Each test waits on the captured fields because answers may arrive after the call
 * returns.
 */
package com.alibaba.android.dingtalkim.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.chat.account.idl.model.CrowdSubscribeStatus;
import com.alibaba.android.dingtalkim.chat.paygroup.api.IPayGroupApi;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import unnamed.CrowdSubscribeService;
import unnamed.EntryGroupModeResult;
import unnamed.JoinLinkRequest;
import unnamed.JoinLinkResult;
import unnamed.PublicNotifyManager;
import unnamed.ServiceLocator;

/** The paid-group API from the service registry, and following groups' public accounts. */
@RunWith(RobolectricTestRunner.class)
public class GroupAccountApiTest {

    /**
     * Records whichever callback fires: the data on success, or only the code on error, with the
     * reason dropped; a callback that never fires leaves both fields null, so the test's waits
     * would not end.
     */
    static final class Answer<T> implements ApiEventListener<T> {
        T data;
        String code;

        @Override
        public void onDataReceived(T data) {
            this.data = data;
        }

        @Override
        public void onException(String code, String reason) {
            this.code = code;
        }
    }

    @Test
    public void paidGroupApiChecksItsArgumentsThenSharesLinksAndTellsTheEntryMode() throws Exception {
        ImTestSupport.login(1);
        IPayGroupApi api = ServiceLocator.get(IPayGroupApi.class);
        Answer<EntryGroupModeResult> empty = new Answer<>();
        api.getEntryGroupMode("", empty);
        Answer<JoinLinkResult> nothing = new Answer<>();
        api.sharePayGroupJoinLink(null, nothing);
        // Waits for both codes together; an empty cid and a null request are each refused with
        // 101002.
        ImTestSupport.waitFor(() -> empty.code != null && nothing.code != null);
        assertEquals("101002", empty.code);
        assertEquals("101002", nothing.code);

        ConversationImpl group = new ConversationImpl("paid", Conversation.TYPE_GROUP);
        // The group is stored with needPay set to true, and for it the entry mode comes back as 1
        // and the join link carries cid=paid.
        group.mExtension.put("needPay", "true");
        IMStore.getInstance().putConversation(group);
        Answer<EntryGroupModeResult> mode = new Answer<>();
        api.getEntryGroupMode("paid", mode);
        JoinLinkRequest request = new JoinLinkRequest();
        request.cid = "paid";
        Answer<JoinLinkResult> link = new Answer<>();
        api.sharePayGroupJoinLink(request, link);
        ImTestSupport.waitFor(() -> mode.data != null && link.data != null);
        assertEquals(1, mode.data.mode);
        assertTrue(link.data.joinLink.contains("cid=paid"));
    }

    @Test
    public void subscribingNeedsAGroupAndTheStatusFollowsIt() throws Exception {
        Answer<Object> bad = new Answer<>();
        CrowdSubscribeService.INSTANCE.subscribe2("", bad);
        Answer<Object> ok = new Answer<>();
        CrowdSubscribeService.INSTANCE.subscribe2("g7", ok);
        Answer<Map<String, CrowdSubscribeStatus>> status = new Answer<>();
        // Only the refused call is awaited before the status of g7 is requested; that status is
        // expected to come back as SUBSCRIBED.
        ImTestSupport.waitFor(() -> bad.code != null);
        CrowdSubscribeService.INSTANCE.subscribeStatus2(Collections.singletonList("g7"), status);
        ImTestSupport.waitFor(() -> status.data != null);
        assertEquals("101002", bad.code);
        assertEquals(CrowdSubscribeStatus.SUBSCRIBED, status.data.get("g7"));

        ConversationImpl account = new ConversationImpl("1:7", Conversation.TYPE_SINGLE);
        // An account with nothing saved counts as notify-enabled; saving false stores the string 1
        // under public_account_notify and turns the check off.
        assertTrue(PublicNotifyManager.INSTANCE.isNotifyEnabled(account));
        PublicNotifyManager.INSTANCE.saveSubscribeStatus(account, false);
        assertEquals("1", account.localExtras("public_account_notify"));
        assertFalse(PublicNotifyManager.INSTANCE.isNotifyEnabled(account));
    }
}
