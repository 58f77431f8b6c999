package com.alibaba.android.dingtalkim.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkim.topic.object.TopicSampleEmotionsObject;
import com.alibaba.android.dingtalkim.topic.view.adapter.TopicInteractionAdapterV2;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import unnamed.TopicSampleEmotionsViewHolder;
import unnamed.UserEngine;

/** A reaction under a group topic message: its emotion, how many gave it and the names of the first few. */
@RunWith(RobolectricTestRunner.class)
public class TopicReactionsTest {

    @Test
    public void threeNamedOfTenShowTheCountTheNamesAndMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] nicks = {"Ann", "Bo", "Cy"};
        for (int i = 0; i < nicks.length; i++) {
            UserProfileExtensionObject profile = new UserProfileExtensionObject();
            profile.uid = 31 + i;
            profile.nick = nicks[i];
            UserEngine.getInstance().saveProfile(profile, profile.uid);
        }
        Conversation group = new ConversationImpl("g31", Conversation.TYPE_GROUP);
        TopicSampleEmotionsObject smile = new TopicSampleEmotionsObject();
        smile.name = "smile";
        smile.uids = Arrays.asList(31L, 32L, 33L);
        smile.count = 10;

        TopicInteractionAdapterV2 adapter = new TopicInteractionAdapterV2(activity, group, null, null);
        adapter.setRows(Collections.singletonList(smile), true);
        assertEquals(2, adapter.getItemCount());
        TextView row = new TextView(activity);
        TopicSampleEmotionsViewHolder holder = new TopicSampleEmotionsViewHolder(activity, row, 0);
        adapter.onBindViewHolder(holder, 0);
        String shown = row.getText().toString();
        assertTrue(shown, shown.startsWith("[smile]"));
        assertTrue(shown, shown.contains(activity.getString(unnamed.R.string.dt_common_num_people, "10")));

        // The names arrive from the contacts afterwards, and the row ends with "..." as 7 more gave it.
        shadowOf(Looper.getMainLooper()).idle();
        shown = row.getText().toString();
        String comma = activity.getString(unnamed.R.string.dt_common_comma);
        assertTrue(shown, shown.endsWith("Ann" + comma + "Bo" + comma + "Cy..."));

        // The last row is "more", opening the full list.
        TextView more = new TextView(activity);
        adapter.onBindViewHolder(new TopicSampleEmotionsViewHolder(activity, more, 1), 1);
        assertEquals(activity.getString(unnamed.R.string.more), more.getText().toString());
    }
}
