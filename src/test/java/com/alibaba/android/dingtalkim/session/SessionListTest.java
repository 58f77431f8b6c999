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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConversationPage;

/** The home screen's messages tab: the conversation list by category. */
@RunWith(RobolectricTestRunner.class)
public class SessionListTest {

    private static CategoryObject category(long id) {
        CategoryObject category = new CategoryObject();
        category.id = id;
        category.type = 1;
        return category;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null && text.getVisibility() == View.VISIBLE) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void messagesTabListsConversationsAndEachCategoryShowsItsRowsOrItsTip() throws Exception {
        ImTestSupport.login(7101L);
        IMStore.getInstance().clear();
        ConversationImpl alpha = new ConversationImpl("session-alpha", Conversation.TYPE_GROUP);
        alpha.mTitle = "Alpha";
        alpha.mLastModify = 2000L;
        alpha.mUnreadAtMe = true;
        IMStore.getInstance().putConversation(alpha);
        ConversationImpl beta = new ConversationImpl("session-beta", Conversation.TYPE_GROUP);
        beta.mTitle = "Beta";
        beta.mLastModify = 3000L;
        IMStore.getInstance().putConversation(beta);

        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        ViewGroup tabBar = home.findViewById(R.id.home_tab_bar);
        TextView messages = (TextView) tabBar.getChildAt(tabBar.getChildCount() - 1);
        assertEquals("Messages", messages.getText().toString());
        messages.performClick();
        final SessionFragmentImplV4 fragment = (SessionFragmentImplV4) home.getSupportFragmentManager()
                .findFragmentByTag("home_session_tabApp");

        // all conversations, the most recently changed first
        final ConversationPage all = fragment.getCurrentPage();
        ImTestSupport.waitFor(() -> all.getRealConversations().size() >= 2);
        List<String> titles = texts(all.recyclerView, R.id.v7_session_title);
        assertEquals("Beta", titles.get(0));
        assertTrue(titles.contains("Alpha"));

        // "@ me": the chat with an unread @ is shown with its label, then the category's tip
        final ConversationPage atMe = fragment.showCategory(category(11L));
        ImTestSupport.waitFor(() -> atMe.getRealConversations().size() == 1);
        assertEquals("[@me]", texts(atMe.recyclerView, R.id.v7_session_content).get(0).trim());
        assertEquals(home.getString(R.string.dt_im_category_item_tip_at), texts(atMe.recyclerView, R.id.v7_session_tip).get(0));

        // once read, the "@ me" category is empty and shows its own tip
        alpha.mUnreadAtMe = false;
        final ConversationPage emptyAtMe = fragment.showCategory(category(11L));
        ImTestSupport.waitFor(() -> emptyAtMe.conversations.size() == 1 && emptyAtMe.getRealConversations().isEmpty()
                && emptyAtMe.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals(home.getString(R.string.dt_im_category_empty_tip_at), texts(emptyAtMe.recyclerView, R.id.v7_session_tip).get(0));

        // the empty special-attention category offers the button to its settings
        final ConversationPage special = fragment.showCategory(category(12L));
        ImTestSupport.waitFor(() -> special.conversations.size() == 1 && special.getRealConversations().isEmpty());
        List<String> tips = texts(special.recyclerView, R.id.v7_session_tip_action);
        assertEquals(home.getString(R.string.dt_im_category_empty_action_text_special_attention), tips.get(0));
    }
}
