package com.alibaba.android.dingtalkim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BaseWatermarkPlugin;
import unnamed.WatermarkUtils;

/** The chat watermarks of parent and safe groups, from the registry. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkTest {

    private static String watermark(String plugin, Conversation conversation, Activity activity) {
        BaseWatermarkPlugin watermark = (BaseWatermarkPlugin) PluginManager.getInstance().getPlugin(plugin);
        watermark.bindConversation(conversation);
        View view = new View(activity);
        watermark.drawWatermark(activity, view);
        shadowOf(Looper.getMainLooper()).idle();
        return ((WatermarkUtils.WatermarkDrawable) view.getBackground()).text;
    }

    @Test
    public void parentGroupShowsTheUsersNameAndSafeGroupItsSafeId() {
        ImTestSupport.login(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationImpl parent = new ConversationImpl("parents", Conversation.TYPE_GROUP);
        parent.mExtension.put("sceneGroupCode", "parent");
        IMStore.getInstance().putConversation(parent);
        // Without a group nick of the user the watermark is the user's own name.
        String name = UserEngineInterface.getInstance().e();
        assertEquals(name == null ? "" : name, watermark("im_chat_water_mark_parent_group", parent, activity));

        ConversationImpl safe = new ConversationImpl("safe", Conversation.TYPE_GROUP);
        safe.mTag = 2;
        safe.mExtension.put("orgId", "36");
        IMStore.getInstance().putConversation(safe);
        assertEquals("S-10", watermark("im_chat_water_mark_safe_group", safe, activity));
    }
}
