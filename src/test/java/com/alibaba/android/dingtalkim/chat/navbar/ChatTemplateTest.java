/*
 * Binds conversations to the chat template presenter and checks which nav bar config it settles
 * on, then opens real chats to see whether the title bar shows a call entry.
 * ChatTemplateApi.publish registers a template together with its nav bar config. The presenter
 * picks that config only for a group marked as an education class group that names a published
 * template id, and it passes the config to the callback given at construction. The last test
 * injects a title-menu extension with a call item and removes that bundle afterwards.
 */
package com.alibaba.android.dingtalkim.chat.navbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alibaba.android.dingtalkim.chat.template.ChatTemplateObj;
import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import android.widget.LinearLayout;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.wukong.im.IMStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.android.controller.ActivityController;

import unnamed.ExtensionContainer;
import unnamed.ExtensionItem;
import unnamed.ExtensionManager;
import unnamed.ExtensionPoint;
import unnamed.R;

import unnamed.ChatTemplateApi;
import unnamed.ChatTemplatePresenterImpl;

/** An edu class group's template gives the title bar its config; other chats load none. */
@RunWith(RobolectricTestRunner.class)
public class ChatTemplateTest {

    /**
     * Sets the extensions that make a group an education class group: bizType 19, the education
     * tag and the class type; the template id is added only when one is given.
     */
    private static ConversationImpl classGroup(String cid, String templateId) {
        ConversationImpl c = new ConversationImpl(cid, Conversation.TYPE_GROUP);
        c.mExtension.put("bizType", "19");
        c.mExtension.put("groupTagConfig", "education");
        c.mExtension.put("eduGroupType", "class");
        if (templateId != null) {
            c.mExtension.put("templateId", templateId);
        }
        return c;
    }

    @Test
    public void classGroupTemplateSetsTheNavBarConfig() {
        ChatTemplateObj template = new ChatTemplateObj();
        template.templateId = "t1";
        NavBarConfigObj navBar = new NavBarConfigObj();
        // The conference entry is given without setting enable, and getEnable then reads false.
        navBar.setConference(new NavBarConfigObj.EntryConfig());
        ChatTemplateApi.publish(template, navBar);
        List<NavBarConfigObj> shown = new ArrayList<>();
        ChatTemplatePresenterImpl presenter = new ChatTemplatePresenterImpl(shown::add);

        presenter.bindConversation(classGroup("g1", "t1"));
        assertSame(navBar, presenter.getNavBarConfigObj());
        // The presenter keeps the config and also hands it to the callback.
        assertSame(navBar, shown.get(0));
        assertFalse(presenter.getNavBarConfigObj().getConference().getEnable());

        // A class group without a template, an unknown template and a plain group clear it.
        presenter.bindConversation(classGroup("g2", null));
        assertNull(presenter.getNavBarConfigObj());
        presenter.bindConversation(classGroup("g3", "missing"));
        assertNull(presenter.getNavBarConfigObj());
        ConversationImpl plain = new ConversationImpl("g4", Conversation.TYPE_GROUP);
        plain.mExtension.put("templateId", "t1");
        presenter.bindConversation(plain);
        assertNull(presenter.getNavBarConfigObj());
        // None of the three binds that cleared the config called the callback, so it still holds
        // only the first config.
        assertEquals(1, shown.size());
    }

    @Test
    public void aPlainGroupBoundAfterAClassGroupHasNoNavBarConfig() {
        ChatTemplateObj template = new ChatTemplateObj();
        template.templateId = "t2";
        ChatTemplateApi.publish(template, new NavBarConfigObj());
        ChatTemplatePresenterImpl presenter = new ChatTemplatePresenterImpl(config -> { });
        presenter.bindConversation(classGroup("g5", "t2"));
        // Binding a plain group must drop the config left over from the class group.
        presenter.bindConversation(new ConversationImpl("g6", Conversation.TYPE_GROUP));
        assertNull(presenter.getNavBarConfigObj());
    }

    /** The titles of the open chat's title-bar entries. */
    private static List<CharSequence> titleEntries(String cid) {
        // Opens the chat, collects each title-bar child's content description, and destroys the
        // activity before returning, so every call starts from a fresh screen.
        ActivityController<ChatMsgActivity> page = ImTestSupport.openChat(cid);
        LinearLayout bar = page.get().titleMenuBar;
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.add(bar.getChildAt(i).getContentDescription());
        }
        page.destroy();
        return titles;
    }

    @Test
    public void anEduTemplatesNavBarTurnsOnTheCallIconOfTheOpenClassGroup() {
        ImTestSupport.login(1);
        ExtensionContainer container = new ExtensionContainer("im_chat_title_menu_container");
        ExtensionPoint slot = new ExtensionPoint("im_chat_title_menu_slot");
        slot.items.add(new ExtensionItem("im_chat_title_menu_tele"));
        container.extensionPoints.put(slot.pointId, slot);
        // The bundle name is the handle that removeBundle uses in finally, so the injected
        // container is removed even when an assertion fails.
        ExtensionManager.getInstance().injectContainers("chat-template-test", Collections.singletonList(container));
        try {
            ChatTemplateObj template = new ChatTemplateObj();
            template.templateId = "edu-call";
            NavBarConfigObj navBar = new NavBarConfigObj();
            NavBarConfigObj.EntryConfig conference = new NavBarConfigObj.EntryConfig();
            conference.setEnable(true);
            navBar.setConference(conference);
            ChatTemplateApi.publish(template, navBar);
            // nanoTime suffixes make the conversation ids unique, so conversations stored earlier
            // are not reused.
            ConversationImpl withTemplate = classGroup("class-call-" + System.nanoTime(), "edu-call");
            IMStore.getInstance().putConversation(withTemplate);
            ConversationImpl without = classGroup("class-plain-" + System.nanoTime(), null);
            IMStore.getInstance().putConversation(without);

            // A class group has no call icon, unless its template's nav bar turns it on.
            assertEquals(Collections.emptyList(), titleEntries(without.conversationId()));
            // The call entry is found by the dt_accessibility_make_call string, compared with the
            // content descriptions that titleEntries collects.
            String call = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.dt_accessibility_make_call);
            assertEquals(Collections.singletonList(call), titleEntries(withTemplate.conversationId()));
        } finally {
            ExtensionManager.getInstance().removeBundle("chat-template-test");
        }
    }
}
