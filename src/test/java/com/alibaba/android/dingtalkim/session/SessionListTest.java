/*
 * Robolectric tests that seed the IM store and category service, open the home screen's messages
 * tab, and then read titles, tips and adapter rows back from the laid-out lists. Each test signs
 * in under its own user id, clears the store, adds conversations and only then opens the tab,
 * because the lists load from whatever the store holds at that point. Loading happens off the main
 * thread, so every check on list contents first polls with ImTestSupport.waitFor. Switches are set
 * at the start of each test and set to null again in tearDown, so one test's mode does not carry
 * into the next.
 */
package com.alibaba.android.dingtalkim.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.rimet.R;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.category.CategoryObject;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.wukong.im.CategoryServiceV2;
import com.alibaba.wukong.im.IMEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.CategoryFoldHelper;
import unnamed.ConversationPage;
import unnamed.SessionListAdapter;
import unnamed.SessionViewHolder;

/** The home screen's messages tab: the conversation list by category. */
@RunWith(RobolectricTestRunner.class)
public class SessionListTest {

    /**
     * Delegates to ImTestSupport; tearDown and the default-mode test both pass null, so no
     * overridden switch outlives the test that set it.
     */
    private static void setSwitches(GaeaConfigInterface.MockConfig config) {
        ImTestSupport.setSwitches(config);
    }

    /**
     * The engine keeps one category cache for the whole run, and an earlier home screen fills it
     * with the built-in categories: each test starts from the categories it makes, as after a
     * first sign-in.
     */
    private static void clearCategories() throws Exception {
        // The map is cleared in place on the same cache object the engine holds, so later category
        // lookups see it empty; if the cache class has no field named categories, getDeclaredField
        // throws and the test fails here.
        Object cache = unnamed.ImSdk.getInstance().getCategoryCache();
        java.lang.reflect.Field categories = cache.getClass().getDeclaredField("categories");
        // setAccessible lets the reflective read go through whatever the field's declared access
        // is.
        categories.setAccessible(true);
        ((java.util.Map<?, ?>) categories.get(cache)).clear();
    }

    /**
     * Runs after every test, even a failed one.
     */
    @After
    public void tearDown() throws Exception {
        setSwitches(null);
    }

    /**
     * setup() takes the activity through create, start and resume, so the tab bar exists; the
     * Messages tab is taken as the bar's last child, and the text check fails early if that order
     * changes.
     */
    private static SessionFragmentImplV4 openMessagesTab() {
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        ViewGroup tabBar = home.findViewById(R.id.home_tab_bar);
        TextView messages = (TextView) tabBar.getChildAt(tabBar.getChildCount() - 1);
        assertEquals("Messages", messages.getText().toString());
        messages.performClick();
        // The fragment is looked up by its tag after the click; the cast fails if another fragment
        // type is shown under that tag.
        return (SessionFragmentImplV4) home.getSupportFragmentManager().findFragmentByTag("home_session_tabApp");
    }

    /**
     * Only id and type are set; the tests pass 11 for the "@ me" category and 12 for special
     * attention.
     */
    private static CategoryObject category(long id) {
        CategoryObject category = new CategoryObject();
        category.id = id;
        category.type = 1;
        return category;
    }

    /**
     * Collects the text of each visible view with the given id, in on-screen row order.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // A RecyclerView attaches rows only during a layout pass, so it is measured and laid out
        // at exactly 480 by 800 first; without this getChildCount would return zero and rows below
        // 800 pixels are never collected.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // Rows without the view, or with it hidden, are skipped, so a tip row does not add a
            // blank title.
            if (text != null && text.getVisibility() == View.VISIBLE) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void messagesTabListsConversationsAndEachCategoryShowsItsRowsOrItsTip() throws Exception {
        // Default mode: no switches, so the list is the plain "all" page rather than the grouped
        // one.
        setSwitches(null);
        ImTestSupport.login(7101L);
        IMStore.getInstance().clear();
        ConversationImpl alpha = new ConversationImpl("session-alpha", Conversation.TYPE_GROUP);
        alpha.mTitle = "Alpha";
        // Beta's 3000 is later than Alpha's 2000, so Beta must be the first row.
        alpha.mLastModify = 2000L;
        alpha.mUnreadAtMe = true;
        IMStore.getInstance().putConversation(alpha);
        ConversationImpl beta = new ConversationImpl("session-beta", Conversation.TYPE_GROUP);
        beta.mTitle = "Beta";
        beta.mLastModify = 3000L;
        IMStore.getInstance().putConversation(beta);

        final SessionFragmentImplV4 fragment = openMessagesTab();
        android.app.Activity home = fragment.getActivity();

        // all conversations, the most recently changed first
        final ConversationPage all = fragment.getCurrentPage();
        // Waits for both seeded conversations to load before laying out; asserting earlier would
        // read an empty list.
        ImTestSupport.waitFor(() -> all.getRealConversations().size() >= 2);
        List<String> titles = texts(all.recyclerView, R.id.v7_session_title);
        assertEquals("Beta", titles.get(0));
        assertTrue(titles.contains("Alpha"));
        // a tap on a row opens its chat
        all.recyclerView.getChildAt(0).performClick();
        android.content.Intent chat = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("com.alibaba.android.dingtalkim.activities.ChatMsgActivity", chat.getComponent().getClassName());
        assertEquals("session-beta", chat.getStringExtra("conversation_id"));

        // "@ me": the chat with an unread @ is shown with its label, then the category's tip
        final ConversationPage atMe = fragment.showCategory(category(11L));
        // Only Alpha has an unread @, so exactly one real conversation is expected.
        ImTestSupport.waitFor(() -> atMe.getRealConversations().size() == 1);
        assertEquals("[@me]", texts(atMe.recyclerView, R.id.v7_session_content).get(0).trim());
        assertEquals(home.getString(R.string.dt_im_category_item_tip_at), texts(atMe.recyclerView, R.id.v7_session_tip).get(0));

        // once read, the "@ me" category is empty and shows its own tip
        alpha.mUnreadAtMe = false;
        final ConversationPage emptyAtMe = fragment.showCategory(category(11L));
        // One entry in conversations but none in getRealConversations means the single adapter
        // item is the category's empty-tip row.
        ImTestSupport.waitFor(() -> emptyAtMe.conversations.size() == 1 && emptyAtMe.getRealConversations().isEmpty()
                && emptyAtMe.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals(home.getString(R.string.dt_im_category_empty_tip_at), texts(emptyAtMe.recyclerView, R.id.v7_session_tip).get(0));

        // the empty special-attention category offers the button to its settings
        final ConversationPage special = fragment.showCategory(category(12L));
        // The special-attention category has no conversations either, so it also shows a single
        // tip entry, and this one carries an action button.
        ImTestSupport.waitFor(() -> special.conversations.size() == 1 && special.getRealConversations().isEmpty());
        List<String> tips = texts(special.recyclerView, R.id.v7_session_tip_action);
        assertEquals(home.getString(R.string.dt_im_category_empty_action_text_special_attention), tips.get(0));
    }

    /**
     * Turns on efficient mode, builds a custom category holding one unread chat, and checks that a
     * swipe folds and unfolds it.
     */
    @Test
    public void inEfficientModeAllIsGroupedByCategoryAndASwipedCategoryFoldsItsChatsIntoAnUnreadCount() throws Exception {
        // Efficient mode on: categories expand and fold, without animation.
        setSwitches(GaeaSwitches.on("category_expand_enable_android", "category_expandable_anim_disable_android"));
        ImTestSupport.login(7102L);
        IMStore.getInstance().clear();
        // Cleared before createCategory so that FoldTeam is the only category the new session sees
        // besides what the test makes.
        clearCategories();
        ConversationImpl design = new ConversationImpl("fold-design", Conversation.TYPE_GROUP);
        design.mTitle = "Design";
        design.mUnreadCount = 3;
        IMStore.getInstance().putConversation(design);
        // Result records done and value when the service calls back, and the test polls done
        // because the callback is asynchronous.
        final ImTestSupport.Result<CategoryObject> team = new ImTestSupport.Result<>();
        IMEngine.getIMService(CategoryServiceV2.class).createCategory("FoldTeam", team);
        ImTestSupport.waitFor(() -> team.done);
        final ImTestSupport.Result<List<String>> moved = new ImTestSupport.Result<>();
        List<String> cids = new ArrayList<>();
        cids.add("fold-design");
        // Moves "fold-design" into the new category's id; the empty second list is passed
        // alongside the ids being moved.
        IMEngine.getIMService(CategoryServiceV2.class).moveConversations(team.value.id, cids, new ArrayList<String>(), moved);
        ImTestSupport.waitFor(() -> moved.done);

        final SessionFragmentImplV4 fragment = openMessagesTab();
        // The pager is found by its position as the fourth child of the fragment's root view, and
        // the grouped list is its first page; this breaks if the layout's child order changes.
        ViewGroup pager = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(3);
        final android.widget.ListView grouped = (android.widget.ListView) pager.getChildAt(0);
        final SessionListAdapter adapter = (SessionListAdapter) grouped.getAdapter();
        // At least two rows are expected: the FoldTeam title and its Design chat.
        ImTestSupport.waitFor(() -> adapter.getCount() >= 2);
        grouped.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grouped.layout(0, 0, 480, 800);
        // -1 marks "not found"; the loop keeps the last title row whose text is FoldTeam.
        int span = -1;
        for (int i = 0; i < grouped.getChildCount(); i++) {
            TextView title = grouped.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && "FoldTeam".equals(title.getText().toString())) {
                span = i;
            }
        }
        assertTrue(span >= 0);
        // Before folding, the row straight after the title is the category's chat.
        assertEquals("Design", ((TextView) grouped.getChildAt(span + 1).findViewById(R.id.v7_session_title)).getText().toString());

        // a swipe over the title row folds the category (a swipe of most of the width does not):
        // its chat goes, its unread count shows
        SessionViewHolder holder = (SessionViewHolder) grouped.getChildAt(span).getTag();
        // Against the 480-pixel width, 400 is refused and 100 is accepted.
        assertTrue(!holder.onSwipeFold(400f));
        assertTrue(holder.onSwipeFold(100f));
        // Runs tasks posted to the main looper so the fold takes effect before isFolded is
        // checked.
        shadowIdle();
        assertTrue(CategoryFoldHelper.getInstance().isFolded(holder.boundConversation));
        // the list is rebuilt on the session loader's thread
        ImTestSupport.waitFor(() -> !holds(adapter, "fold-design"));
        // The folded row count is kept so the unfold can later be shown to add rows back.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            com.alibaba.android.dingtalkim.base.model.DingtalkConversation row =
                    (com.alibaba.android.dingtalkim.base.model.DingtalkConversation) adapter.getItem(i);
            assertTrue(row.mConversation == null || !"fold-design".equals(row.mConversation.conversationId()));
        }
        // A second layout makes the ListView rebind its visible rows from the rebuilt adapter; the
        // title stays at index span because nothing above it changed.
        grouped.layout(0, 0, 480, 800);
        View spanRow = grouped.getChildAt(span);
        // "3" is Design's mUnreadCount, now shown on the folded title.
        assertEquals("3", ((TextView) spanRow.findViewById(R.id.category_unread)).getText().toString());
        assertEquals(View.VISIBLE, spanRow.findViewById(R.id.category_unread).getVisibility());

        // a swipe over the folded title unfolds it again
        assertTrue(((SessionViewHolder) spanRow.getTag()).onSwipeFold(10f));
        ImTestSupport.waitFor(() -> holds(adapter, "fold-design"));
        assertTrue(adapter.getCount() > count);
    }

    /**
     * Linear scan of the adapter for a row whose conversation has the given id; rows without
     * mConversation are skipped.
     */
    private static boolean holds(SessionListAdapter adapter, String cid) {
        for (int i = 0; i < adapter.getCount(); i++) {
            com.alibaba.android.dingtalkim.base.model.DingtalkConversation row =
                    (com.alibaba.android.dingtalkim.base.model.DingtalkConversation) adapter.getItem(i);
            if (row.mConversation != null && cid.equals(row.mConversation.conversationId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs every task now queued on the main looper, without moving the clock forward.
     */
    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
