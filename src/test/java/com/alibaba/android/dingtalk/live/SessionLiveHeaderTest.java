/*
 * Tests the chat list's "live now" header that the plugin registry gives under
 * "chat_sessionLiveNew_header", and the list page it opens. A group counts as a live once it has a
 * live_uuid extension; the Host stub records the header's add and remove calls in one flag. With
 * one live the header shows the group's title and opens the live's jump URL; with two it shows a
 * count and opens LiveSessionListActivity; closing hides it and stores both uuids as ignored. The
 * second test checks that lives listed by the assistant conversation's live_sessions extension
 * vanish when that conversation is removed.
 */
package com.alibaba.android.dingtalk.live;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.idle;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.live.ui.session.LiveSessionListActivity;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalkim.session.header.LiveHeaderView;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpSessionHeader;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.LoginParam;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.IMStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LiveSessionManager;
import unnamed.PreferenceStore;

/** Job 19: the chat list's "live now" header, as the plugin registry gives it, and the live session list. */
@RunWith(RobolectricTestRunner.class)
public class SessionLiveHeaderTest {

    /**
     * Host stub for the header: shown holds the result of the last addHeader or removeHeader call,
     * so tests can tell whether the header wants to be visible.
     */
    static final class Host implements EpSessionHeader.Host {
        final Activity activity;
        boolean shown;

        Host(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void removeHeader() {
            shown = false;
        }

        @Override
        public void addHeader() {
            shown = true;
        }
    }

    /**
     * The Result callback is read right after createConversation, so the group must be delivered
     * before the call returns.
     */
    private static Conversation group(String title) {
        LiveTestSupport.Result<Conversation> created = new LiveTestSupport.Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, title, null, null,
                Conversation.TYPE_GROUP, 2L, 3L);
        return created.value;
    }

    @Test
    public void oneLiveOpensItsPageSeveralOpenTheListAndCloseIgnoresThem() {
        // Logs in through AuthService alone, before launching the module, rather than through
        // LiveTestSupport.login.
        AuthService.getInstance().init(RuntimeEnvironment.getApplication());
        LoginParam login = new LoginParam();
        login.openId = 1;
        login.appKey = "app";
        login.secretToken = "token";
        AuthService.getInstance().login(login, null);
        launchLiveModule();
        // Clears the ignore list so uuids dismissed earlier cannot keep the header hidden.
        PreferenceStore.putString(null, "ignore_live_session_list", "");

        Conversation first = group("Team A");
        // live_title feeds the list row; the header itself shows the group's title "Team A".
        first.updateExtension("live_title", "Weekly talk");
        first.updateExtension("live_jump_url", "https://live.example/room.html?uuid=u1");
        first.updateExtension("live_uuid", "u1");
        idle();

        Activity chatList = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(chatList);
        EpSessionHeader header = PluginManager.getInstance().getPlugin("chat_sessionLiveNew_header", EpSessionHeader.class);
        assertNotNull(header);
        header.setHost(host);
        // onCreate comes before createView, and idle then lets the header load the lives and call
        // addHeader.
        header.onCreate();
        LiveHeaderView view = (LiveHeaderView) header.createView(chatList, null);
        idle();
        assertTrue(host.shown);
        assertEquals("Team A", view.getTitle().toString());

        view.performClick();
        Intent opened = shadowOf(chatList).getNextStartedActivity();
        // With a single live, a tap opens that live's jump URL as the intent's data.
        assertEquals("https://live.example/room.html?uuid=u1", opened.getDataString());

        Conversation second = group("Team B");
        // A second group with only a live_uuid is enough to change the same view's title to a
        // count, without creating it again.
        second.updateExtension("live_uuid", "u2");
        idle();
        assertEquals("2 lives going on", view.getTitle().toString());

        view.performClick();
        opened = shadowOf(chatList).getNextStartedActivity();
        assertEquals(LiveSessionListActivity.class.getName(), opened.getComponent().getClassName());
        LiveSessionListActivity list = Robolectric.buildActivity(LiveSessionListActivity.class, opened).setup().get();
        // The page's content view is the ListView itself, with one row per live; row 0 shows
        // "Weekly talk" from live_title.
        ListView rows = (ListView) shadowOf(list).getContentView();
        assertEquals(2, rows.getAdapter().getCount());
        TextView rowTitle = rows.getAdapter().getView(0, null, rows).findViewById(unnamed.R.id.live_session_title);
        assertEquals("Weekly talk", rowTitle.getText().toString());

        // Closing calls removeHeader and writes both uuids to the ignore list, which is expected
        // to end with ";".
        view.getCloseView().performClick();
        assertTrue(!host.shown);
        String ignored = PreferenceStore.getString(null, "ignore_live_session_list", "");
        assertTrue(ignored, ignored.contains("u1") && ignored.contains("u2") && ignored.endsWith(";"));
        header.onDestroy();
    }

    @Test
    public void theAssistantsListedLivesGoWhenItsChatIsRemoved() {
        launchLiveModule();
        // The assistant conversation is mocked by id, and its live_sessions extension is a JSON
        // array with one uuid and title entry.
        String assistant = LiveSessionManager.getTargetConversationId();
        IMEngine.getIMService(ConversationService.class).mockConversation(assistant)
                .updateExtension("live_sessions", "[{\"uuid\":\"f1\",\"title\":\"Forecast\"}]");
        idle();
        assertTrue(LiveInterface.getInstance().getLiveSessions().stream().anyMatch(s -> "f1".equals(s.uuid)));

        // Removing that conversation must also drop the lives it listed.
        IMStore.getInstance().removeConversation(assistant);
        idle();
        assertFalse(LiveInterface.getInstance().getLiveSessions().stream().anyMatch(s -> "f1".equals(s.uuid)));
    }
}
