/*
 * Checks which tag views the unified group tag service puts into a chat row. Covered cases are
 * tags kept in the scene context for a chat, the chat's own internal tag when no usable scene tag
 * exists, and tags looked up per code in a row of the home screen's messages tab. Tags are read
 * back as each child view's content description. Config switches are mocked per test, and tearDown
 * clears both the mock and the config reader's memory cache, so one test's switches do not carry
 * into the next.
 */
package com.alibaba.android.dingtalkim.grouptag;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.session.SessionFragmentImplV4;
import com.alibaba.android.rimet.R;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalk.config.base.IGaeaConfigMultiproc;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.context.SceneContextType;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupTagConfigRegistry;
import unnamed.InternalGroupTag;
import unnamed.SceneContextServer;

/** Group tags drawn on a chat row by the unified tag service. */
@RunWith(RobolectricTestRunner.class)
public class GroupTagTest {

    @After
    public void tearDown() throws Exception {
        GaeaConfigInterface.getInstance().setMockConfig(null);
        clearConfigCache();
    }

    private static void clearConfigCache() throws Exception {
        // The config reader is private, so it is reached by reflection to drop cached values that
        // would otherwise outlive a changed mock.
        java.lang.reflect.Method reader = GaeaConfigInterface.class.getDeclaredMethod("reader");
        reader.setAccessible(true);
        ((IGaeaConfigMultiproc) reader.invoke(GaeaConfigInterface.getInstance())).clearMemoryCache();
    }

    /**
     * cid gets a nanoTime suffix so chats stay distinct in the shared store. tagCodes goes into
     * the extension as one raw comma-separated string.
     */
    private static ConversationImpl group(String cid, long tag, String tagCodes) {
        ConversationImpl conversation = new ConversationImpl(cid + System.nanoTime(), Conversation.TYPE_GROUP);
        conversation.mTag = tag;
        conversation.mExtension.put("tagCodes", tagCodes);
        IMStore.getInstance().putConversation(conversation);
        return conversation;
    }

    private static List<CharSequence> tagsOf(LinearLayout layout) {
        List<CharSequence> names = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Each child's content description is the tag name it draws, so rows are compared by
            // names rather than by views.
            names.add(layout.getChildAt(i).getContentDescription());
        }
        return names;
    }

    @Test
    public void sceneTagsOfTheChatAreDrawnAndAChatWithoutThemFallsBackToItsOwnTags() {
        ImTestSupport.login(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationImpl scene = group("scene-", 0, "x");
        // The scene entry holds one named tag and one with an empty name. Only "Alpha" is
        // expected, so the tag with the empty name is dropped.
        SceneContextServer.getInstance().keep(SceneContextType.GROUP_TAG, scene.mCid, null,
                "[{\"tagName\":\"Alpha\",\"color\":-16776961},{\"tagName\":\"\"}]");
        LinearLayout sceneRow = new LinearLayout(activity);
        GroupTagUnifyService.getInstance().bindConversationTags(activity, sceneRow, scene);
        assertEquals(View.VISIBLE, sceneRow.getVisibility());
        assertEquals(java.util.Collections.singletonList("Alpha"), tagsOf(sceneRow));

        // Tag 2 with no scene entry falls back to the internal tag, whose name comes from the
        // registry's config.
        ConversationImpl internal = group("internal-", 2, "x");
        LinearLayout internalRow = new LinearLayout(activity);
        GroupTagUnifyService.getInstance().bindConversationTags(activity, internalRow, internal);
        assertEquals(java.util.Collections.singletonList(
                GroupTagConfigRegistry.getConfig(InternalGroupTag.class).getTagName()), tagsOf(internalRow));
    }

    private static void upgradeSwitchOn() throws Exception {
        // Clears cached config before setting the mock, so the upgrade switch is read fresh.
        clearConfigCache();
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("group_tag_context_upgrade_android"));
    }

    @Test
    public void aChatWhoseTagCodesAreAllBlankFallsBackToItsOwnTags() throws Exception {
        clearConfigCache();
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("im_group_tag_v2_enable_android"));
        ImTestSupport.login(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The codes " ," split into blanks only, so the row falls back to the internal tag.
        ConversationImpl internal = group("blank-codes-", 2, " ,");
        LinearLayout row = new LinearLayout(activity);
        GroupTagUnifyService.getInstance().bindConversationTags(activity, row, internal);
        assertEquals(java.util.Collections.singletonList(
                GroupTagConfigRegistry.getConfig(InternalGroupTag.class).getTagName()), tagsOf(row));
    }

    @Test
    public void aGroupRowOfTheMessagesTabShowsTheTagsOfItsTagCodes() throws Exception {
        upgradeSwitchOn();
        ImTestSupport.login(1);
        // Earlier tests' conversations, stamped by their own (reset) clocks, may sort above this one.
        IMStore.getInstance().clear();
        // The codes "a, ,b," give a and b once blanks are dropped. Code a is kept with no chat id
        // and b under this chat, and both are expected in code order.
        ConversationImpl chat = group("row-codes-", 0, "a, ,b,");
        chat.mTitle = "Tagged";
        chat.mLastModify = System.currentTimeMillis();
        SceneContextServer.getInstance().keep(SceneContextType.GROUP_TAG_V2, "a", null, "{\"tagName\":\"A\"}");
        SceneContextServer.getInstance().keep(SceneContextType.GROUP_TAG_V2, "b", chat.mCid, "{\"tagName\":\"B\"}");
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        ViewGroup tabBar = home.findViewById(R.id.home_tab_bar);
        // The last tab of the bar is clicked to reach the messages tab, whose fragment is then
        // found by its tag.
        tabBar.getChildAt(tabBar.getChildCount() - 1).performClick();
        SessionFragmentImplV4 messages = (SessionFragmentImplV4) home.getSupportFragmentManager().findFragmentByTag("home_session_tabApp");
        final RecyclerView list = messages.getCurrentPage().recyclerView;
        // Each poll measures and lays the list out at 480 by 800 so its rows are bound, and
        // polling repeats until the row titled "Tagged" shows exactly A then B.
        ImTestSupport.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.v7_session_title);
                if (title != null && "Tagged".contentEquals(title.getText())) {
                    return tagsOf(list.getChildAt(i).findViewById(R.id.v7_session_group_tags)).equals(java.util.Arrays.asList("A", "B"));
                }
            }
            // No row titled "Tagged" is bound yet, so the wait keeps polling.
            return false;
        });
    }
}
