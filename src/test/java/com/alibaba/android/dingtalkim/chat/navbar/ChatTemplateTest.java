package com.alibaba.android.dingtalkim.chat.navbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alibaba.android.dingtalkim.chat.template.ChatTemplateObj;
import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatTemplateApi;
import unnamed.ChatTemplatePresenterImpl;

/** An edu class group's template gives the title bar its config; other chats load none. */
@RunWith(RobolectricTestRunner.class)
public class ChatTemplateTest {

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
        navBar.setConference(new NavBarConfigObj.EntryConfig());
        ChatTemplateApi.publish(template, navBar);
        List<NavBarConfigObj> shown = new ArrayList<>();
        ChatTemplatePresenterImpl presenter = new ChatTemplatePresenterImpl(shown::add);

        presenter.bindConversation(classGroup("g1", "t1"));
        assertSame(navBar, presenter.getNavBarConfigObj());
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
        assertEquals(1, shown.size());
    }
}
