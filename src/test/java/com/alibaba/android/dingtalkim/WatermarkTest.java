/*
 * Signs in a user with a saved profile, stores groups tagged with a sceneGroupCode, opens each one
 * through ImTestSupport.openChat, and reads the message list's background as the watermark. The
 * current uid and UserEngine's profile field are captured when each test instance is created.
 * tearDown puts both back and destroys every opened page, so one test's user does not carry into
 * the next.
 */
package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.Drawable;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.UserEngine;
import unnamed.WatermarkUtils;

/** The chat screen's watermark over the messages of parent and safe groups, from the registry. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkTest {

    /**
     * Every chat page opened by watermarkOf, destroyed in tearDown.
     */
    private final List<ActivityController<ChatMsgActivity>> pages = new ArrayList<>();
    /**
     * Field initializers run for each test instance, before any test signs in, so these hold the
     * values from before the test.
     */
    private final long uidBefore = UserEngine.getInstance().getCurrentUserId();
    private final UserProfileExtensionObject profileBefore = UserEngine.getInstance().getUserProfile();

    @After
    public void tearDown() throws Exception {
        for (ActivityController<ChatMsgActivity> page : pages) {
            page.destroy();
        }
        UserEngine.getInstance().setCurrentUid(uidBefore);
        // Reflection writes the captured profile object straight back into the field, a null one
        // included.
        Field profile = UserEngine.class.getDeclaredField("profile");
        profile.setAccessible(true);
        profile.set(UserEngine.getInstance(), profileBefore);
    }

    /** Signs in a user whose own name is "Ann's mum"; answers the uid. */
    private static long signIn() {
        // The engine signs in as uid 1, while UserEngine gets 7301; the group nick and watermark
        // use 7301 through the returned value.
        ImTestSupport.login(1);
        UserProfileExtensionObject me = new UserProfileExtensionObject();
        me.uid = 7301L;
        me.nick = "Ann's mum";
        UserEngine.getInstance().saveProfile(me, me.uid);
        UserEngine.getInstance().setCurrentUid(me.uid);
        return me.uid;
    }

    private static ConversationImpl group(String scene) {
        // The nanoTime suffix keeps each group's cid unique across tests and calls.
        ConversationImpl group = new ConversationImpl("wm-" + scene + System.nanoTime(), Conversation.TYPE_GROUP);
        group.mExtension.put("sceneGroupCode", scene);
        IMStore.getInstance().putConversation(group);
        return group;
    }

    /** The chat opened through the chat module's navigation; its message list's watermark. */
    private Drawable watermarkOf(Conversation conversation) {
        // The page is recorded so that tearDown destroys it.
        ActivityController<ChatMsgActivity> page = ImTestSupport.openChat(conversation.conversationId());
        pages.add(page);
        Drawable background = page.get().messageList.getBackground();
        // No background, or a drawable of another type, counts as no watermark and answers null.
        return background instanceof WatermarkUtils.WatermarkDrawable ? background : null;
    }

    private static String text(Drawable watermark) {
        return ((WatermarkUtils.WatermarkDrawable) watermark).text;
    }

    @Test
    public void aParentGroupIsMarkedWithTheUsersGroupNick() {
        ConversationImpl parents = group("parent");
        // The nick is stored for the uid signIn returns, before the chat is opened.
        IMEngine.getIMService(GroupNickService.class).setGroupNick(parents.conversationId(), signIn(), "Mum of Ann", null);
        assertEquals("Mum of Ann", text(watermarkOf(parents)));
    }

    @Test
    public void withoutANickTheOwnNameAndASafeGroupItsSafeIdOtherGroupsNone() {
        signIn();
        // With no group nick set, the parent group falls back to the profile's own nick.
        assertEquals("Ann's mum", text(watermarkOf(group("parent"))));

        ConversationImpl safe = group("safeGroup");
        // The expected text depends on the tag and orgId set here, not on the user's name.
        safe.mTag = 2;
        safe.mExtension.put("orgId", "36");
        assertEquals("S-10", text(watermarkOf(safe)));

        // A group with scene "meeting" gets no watermark drawable, so watermarkOf answers null.
        assertNull(watermarkOf(group("meeting")));
    }
}
