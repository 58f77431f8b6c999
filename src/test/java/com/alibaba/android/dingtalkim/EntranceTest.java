/*
 * Checks the entrances in the messages tab's top bar: it launches the home activity, taps its last
 * tab, and reads each child of the fragment's first view as a title. A count shows as a space and
 * a number after the title, so one unread alert reads as the alerts title plus " 1". Tests feed
 * data through in-memory servers, BadgeServer and the shared IMStore, change switches with
 * ImTestSupport.setSwitches, and follow taps through the next started activity. tearDown destroys
 * the home page and resets switches and running mode because all three are shared between tests.
 */
package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.ding.base.objects.idl.DingModel;
import com.alibaba.android.ding.data.idl.service.IDLDingService;
import com.alibaba.android.ding.data.idl.service.InMemoryDingService;
import com.alibaba.android.ding.impl.DingDetailActivity;
import com.alibaba.android.ding.impl.DingListActivity;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.im.MessageContent;

import android.content.Intent;

import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.BadgeModel;
import com.alibaba.android.dingtalkim.badge.rpc.idl.service.BadgeServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.session.SessionFragmentImplV4;
import com.alibaba.android.rimet.R;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ConversationHelper;
import unnamed.ServiceLocator;

/** The entrances of the conversation list's top bar (kit bar). */
@RunWith(RobolectricTestRunner.class)
public class EntranceTest {

    /**
     * Kept in a field so tearDown can destroy the page even when an assertion fails partway
     * through.
     */
    private org.robolectric.android.controller.ActivityController<LaunchHomeActivity> homePage;

    @After
    public void tearDown() {
        if (homePage != null) {
            homePage.destroy();
        }
        ImTestSupport.setSwitches(null);
        // Release mode is restored because the service desk test switches to debug.
        Doraemon.setRunningMode(Doraemon.MODE_RELEASE);
    }

    /**
     * Every badge targets the imheader_doc slot, and each caller gives its own source key.
     */
    private static BadgeModel docBadge(String source, int number, int style) {
        BadgeModel m = new BadgeModel();
        m.sourceKey = source;
        m.slotKeys = Collections.singletonList("imheader_doc");
        m.number = number;
        m.style = style;
        return m;
    }

    private static List<String> kitBar(SessionFragmentImplV4 fragment) {
        // The kit bar is the first child of the fragment's root, and each of its children must be
        // a TextView or the cast fails.
        ViewGroup bar = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theMessagesTabShowsTheAlertAndCalendarEntrancesWhileSwitchedOnAndTheCalendarOpensTheSchedule() {
        ImTestSupport.login(6);
        SessionFragmentImplV4 fragment = openMessagesTab();
        android.app.Activity home = fragment.getActivity();
        String calendar = home.getString(R.string.dt_common_calendar);
        String alerts = home.getString(R.string.ding_chat_menu);
        List<String> titles = kitBar(fragment);
        // With default switches both the alerts and calendar entrances show.
        assertTrue(titles.toString(), titles.contains(calendar) && titles.contains(alerts));

        ViewGroup bar = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
        // Children are found by the index of their title, which relies on the bar's child order
        // matching the title list.
        bar.getChildAt(titles.indexOf(calendar)).performClick();
        assertEquals(com.alibaba.android.calendar.activity.ScheduleListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Builds switches in which only f_ding is defined and its boolean reads false; every other
        // boolean or string read returns the caller's default.
        ImTestSupport.setSwitches(GaeaSwitches.of("f_ding"::equals, (key, defValue) -> !"f_ding".equals(key) && defValue, (key, defValue) -> defValue));
        // refreshKitBar is called with the current data so the bar is rebuilt under the new
        // switches.
        fragment.refreshKitBar(fragment.kitBarData);
        // With f_ding off only the alerts entrance goes, and the calendar stays.
        assertFalse(kitBar(fragment).contains(alerts));
        assertTrue(kitBar(fragment).contains(calendar));
    }

    /** The home screen with its messages tab shown; the tab's kit bar lists the registry's entrances. */
    private SessionFragmentImplV4 openMessagesTab() {
        homePage = Robolectric.buildActivity(LaunchHomeActivity.class).setup();
        LaunchHomeActivity home = homePage.get();
        ViewGroup tabBar = home.findViewById(R.id.home_tab_bar);
        // The messages tab is the last child of the tab bar; idling commits the fragment tagged
        // home_session_tabApp.
        tabBar.getChildAt(tabBar.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (SessionFragmentImplV4) home.getSupportFragmentManager().findFragmentByTag("home_session_tabApp");
    }

    @Test
    public void theAlertEntranceCountsUnreadDingsAndOpensTheirListWhereADingOpenedIsRead() throws Exception {
        ImTestSupport.login(61);
        // The cast requires the registered alert service to be the in-memory one, so the test can
        // send alerts itself.
        InMemoryDingService server = (InMemoryDingService) ServiceLocator.getService(IDLDingService.class);
        // One unread alert reaches user 61 before the tab opens, so the first count shown is 1.
        server.send(ding("Deploy at 5", 61, 62));
        SessionFragmentImplV4 fragment = openMessagesTab();
        String alerts = fragment.getString(R.string.ding_chat_menu);
        // The count arrives later, so the title ending in " 1" is polled.
        ImTestSupport.waitFor(() -> kitBar(fragment).contains(alerts + " 1"));

        ViewGroup bar = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
        bar.getChildAt(kitBar(fragment).indexOf(alerts + " 1")).performClick();
        DingListActivity list = Robolectric.buildActivity(DingListActivity.class,
                shadowOf(fragment.getActivity()).getNextStartedActivity()).setup().get();
        // A list row reads the content, two spaces, then the state for the viewer.
        assertEquals("Deploy at 5  Unread", list.listView.getAdapter().getItem(0));
        list.listView.performItemClick(null, 0, 0);
        DingDetailActivity detail = Robolectric.buildActivity(DingDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Deploy at 5", detail.contentView.getText().toString());
        // The detail page still shows Unread, while the count on the bar clears afterwards.
        assertEquals("Unread", detail.stateView.getText().toString());

        // opened, it is read: the count goes, and comes back with the next DING
        ImTestSupport.waitFor(() -> kitBar(fragment).contains(alerts));
        // A new alert to 61 alone brings the count back to exactly 1, so the earlier one stayed
        // read.
        server.send(ding("Call me", 61));
        ImTestSupport.waitFor(() -> kitBar(fragment).contains(alerts + " 1"));
    }

    @Test
    public void theChatMenusDingGoesToTheChatsOtherMembersAndShowsInTheSendersListAndAReceiversUnreadPair() throws Exception {
        ImTestSupport.login(71);
        ConversationImpl group = new ConversationImpl("ding-chat", Conversation.TYPE_GROUP);
        group.mTitle = "Release";
        // The chat has members 71, 72 and 73; the message comes from 72 and the tap is made as 71.
        for (long uid : new long[] {71, 72, 73}) {
            group.mMembers.add(new com.alibaba.wukong.im.Member(uid, com.alibaba.wukong.im.Member.RoleType.MEMBER));
        }
        IMStore.getInstance().putConversation(group);
        MessageImpl message = new MessageImpl("ding-chat", 72, 1000, new MessageContent.TextContent("Ship at 6"));
        IMStore.getInstance().addMessage(message);
        org.robolectric.android.controller.ActivityController<com.alibaba.android.dingtalkim.activities.ChatMsgActivity> chat =
                ImTestSupport.openChatFromRow("Release");
        // Tapping the alert item in the chat sends the alert to the chat's other members, 72 and
        // 73.
        ImTestSupport.tapMenuItem(chat.get(), message, com.alibaba.android.dingtalkim.menu.ChatMenusGenerator.Menus.MENU_ID_DING_V2);
        chat.destroy();

        // the sender's list: sent to the two others, read by none yet
        SessionFragmentImplV4 fragment = openMessagesTab();
        String alerts = fragment.getString(R.string.ding_chat_menu);
        ViewGroup bar = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
        // The title is looked up without a count, because the sender has nothing unread.
        bar.getChildAt(kitBar(fragment).indexOf(alerts)).performClick();
        DingListActivity list = Robolectric.buildActivity(DingListActivity.class,
                shadowOf(fragment.getActivity()).getNextStartedActivity()).setup().get();
        ImTestSupport.waitFor(() -> !list.listView.getAdapter().isEmpty());
        // The sender's row shows read progress: none of the two receivers has read it yet.
        assertEquals("Ship at 6  Read by 0 of 2", list.listView.getAdapter().getItem(0));

        // a receiver's Messages tab counts it as unread
        homePage.destroy();
        // A new login as 72 and a fresh home page check the receiver side.
        ImTestSupport.login(72);
        SessionFragmentImplV4 receiver = openMessagesTab();
        ImTestSupport.waitFor(() -> kitBar(receiver).contains(alerts + " 1"));
    }

    /** A DING from user 9 to the receivers, all unread. */
    private static DingModel ding(String content, long... receivers) {
        DingModel ding = new DingModel();
        // The sender is fixed at 9, so it never equals a receiver passed by these tests.
        ding.senderUid = 9;
        ding.content = content;
        // Every receiver starts as UNREAD, and repeated receivers collapse into one map entry.
        ding.receiverStatus = new java.util.HashMap<>();
        for (long receiver : receivers) {
            ding.receiverStatus.put(receiver, DingModel.UNREAD);
        }
        return ding;
    }

    @Test
    public void documentsEntranceSumsTheDocBadgesAndOpensTheConfiguredUrl() {
        ImTestSupport.login(4);
        // Defines two keys: header_doc_badge reads true, and the document config string holds the
        // action URL; all other reads fall back to their defaults.
        ImTestSupport.setSwitches(GaeaSwitches.of(key -> "header_doc_badge".equals(key) || "home_top_entry_doc_cfg_android".equals(key),
                (key, defValue) -> "header_doc_badge".equals(key) || defValue,
                (key, defValue) -> "home_top_entry_doc_cfg_android".equals(key)
                        ? "{\"action_url\":\"dingtalk://dingtalkclient/page/docs?from=test\"}" : defValue));
        SessionFragmentImplV4 fragment = openMessagesTab();
        String docs = fragment.getString(R.string.dt_common_document);

        // Badges of 2 and 3 from two sources, with styles 0 and 1, add up to 5 on the documents
        // title.
        BadgeServer.report(docBadge("doc_person", 2, 0), false);
        BadgeServer.report(docBadge("doc_shared", 3, 1), false);
        // Idling lets the badge updates reach the bar before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = kitBar(fragment);
        assertTrue(titles.toString(), titles.contains(docs + " 5"));

        ViewGroup bar = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
        bar.getChildAt(titles.indexOf(docs + " 5")).performClick();
        Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // The tap opens the action_url from the switch config as the intent's data.
        assertEquals("dingtalk://dingtalkclient/page/docs?from=test", opened.getDataString());
    }

    @Test
    public void serviceDeskShowsOnceItsEntranceConversationIsKeptWithItsUnreadCount() throws Exception {
        ImTestSupport.login(1);
        // The service desk entrance is on by default in debug builds.
        Doraemon.setRunningMode(Doraemon.MODE_DEBUG);
        // the registry keeps one entrance, whose switch an earlier test's home may have read in release mode
        java.lang.reflect.Field enabled = unnamed.ServiceDeskEntrancePlugin.class.getDeclaredField("serviceDeskEnabled");
        enabled.setAccessible(true);
        enabled.set(PluginManager.getInstance().getPlugin("im_session_dingKitBar_service_desk"), null);
        SessionFragmentImplV4 fragment = openMessagesTab();
        String desk = fragment.getString(R.string.dt_im_dingkitbar_service_desk_title);
        // Without an entrance conversation the desk title is absent; the check runs on the joined
        // string, so a title with a count would also fail it.
        assertFalse(kitBar(fragment).toString().contains(desk));

        // The helper gives the conversation id for this entrance id, and the same entrance id is
        // set on the conversation so the two match.
        String cid = ConversationHelper.getEntranceConversationId(3124529440L);
        ConversationImpl entrance = new ConversationImpl(cid, Conversation.TYPE_SINGLE);
        entrance.mEntranceId = 3124529440L;
        IMStore.getInstance().putConversation(entrance);
        // One message from user 99 gives the unread count of 1 shown after the desk title.
        IMStore.getInstance().addMessage(new MessageImpl(cid, 99, 1000, new MessageContent.TextContent("hi")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kitBar(fragment).toString(), kitBar(fragment).contains(desk + " 1"));
    }
}
