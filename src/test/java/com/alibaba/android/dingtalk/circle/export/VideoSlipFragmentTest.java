/*
 * Drives VideoSlipFragment against InMemoryCCContentService. The category kk_c1 is registered
 * under app id trade_kankan with three videos, and the fragment is opened with post 123 pinned
 * through its arguments. The test checks the pinned order in both the fragment's list and the
 * pager adapter. It then checks that a refresh broadcast only acts when its app id matches. Next
 * it checks the mute toggle against the shared VideoMuteManager and the button text. Last, it
 * changes the recommendation setting and hides and shows the fragment, which loads the feed from a
 * newly registered category.
 */
package com.alibaba.android.dingtalk.circle.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.circle.idl.model.category.ContentCategoryObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.CircleContentDetailObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;
import com.alibaba.android.dingtalk.circle.profession.idl.service.InMemoryCCContentService;
import com.alibaba.android.dingtalk.circle.profession.recommend.VideoPagerFeedAdapter;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSettingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;
import unnamed.VideoMuteManager;

/** The full-screen circle video feed: a pinned first post, refresh by broadcast, mute. */
@RunWith(RobolectricTestRunner.class)
public class VideoSlipFragmentTest {

    @Test
    public void pinsPostRefreshesOnBroadcastAndToggesMute() {
        ContentCategoryObject category = new ContentCategoryObject();
        category.categoryId = "kk_c1";
        InMemoryCCContentService.putCategory("trade_kankan", category);
        // Publishes posts 100, 123 and 200 in this order. Post 123 is also the one pinned below.
        for (long id : new long[]{100, 123, 200}) {
            InMemoryCCContentService.publish("kk_c1", video(id));
        }

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoSlipFragment fragment = new VideoSlipFragment();
        fragment.setAppId("trade_kankan");
        Bundle args = new Bundle();
        args.putString("kk_post_id", "123");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Lets the fragment's feed load finish on the main looper before its list is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The count stays at 3, so placing the pinned post 123 first does not add a second copy of
        // it.
        assertEquals(3, fragment.getContentObjects().size());
        assertEquals(123L, fragment.getContentObjects().get(0).postId);
        assertEquals(123L, ((VideoPagerFeedAdapter) fragment.recommendView.getAdapter()).items.get(0).postId);

        Intent other = new Intent("action_circle_trade_refresh_feeds").putExtra("key_circle_trade_reddot_appid", "other");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(other);
        shadowOf(Looper.getMainLooper()).idle();
        // A broadcast for another app id leaves the list as it was, with 123 still first.
        assertEquals(123L, fragment.getContentObjects().get(0).postId);

        Intent refresh = new Intent("action_circle_trade_refresh_feeds").putExtra("key_circle_trade_reddot_appid", "trade_kankan");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(refresh);
        shadowOf(Looper.getMainLooper()).idle();
        // After a matching refresh, post 100, the first one published, leads both lists and the
        // pin no longer applies.
        assertEquals(100L, fragment.getContentObjects().get(0).postId);
        assertEquals(100L, ((VideoPagerFeedAdapter) fragment.recommendView.getAdapter()).items.get(0).postId);

        TextView mute = activity.findViewById(R.id.mv_mute);
        // The fragment starts muted.
        assertTrue(fragment.muted);
        mute.performClick();
        assertFalse(fragment.muted);
        // Unmuting in the fragment also clears the shared VideoMuteManager flag, and the button
        // then shows the sound-on text.
        assertFalse(VideoMuteManager.getInstance().muted);
        assertEquals(activity.getString(R.string.dt_circle_video_sound_on), mute.getText().toString());
        mute.performClick();
        // A second tap mutes the shared manager again.
        assertTrue(VideoMuteManager.getInstance().muted);

        // turning personal recommendation off fetches the category and its feed again when shown
        ContentCategoryObject plain = new ContentCategoryObject();
        plain.categoryId = "kk_c2";
        // Registering a new category under the same app id makes later category lookups return
        // kk_c2, whose only post is 300.
        InMemoryCCContentService.putCategory("trade_kankan", plain);
        InMemoryCCContentService.publish("kk_c2", video(300));
        ((CloudSettingService) IMEngine.getIMService(CloudSettingService.class))
                .updateString("dt_user", "privacy_content_recommendation", "0", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Hiding and then showing the fragment is what triggers the fetch again, after the setting
        // change has been processed by the idle above.
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300L, fragment.getContentObjects().get(0).postId);
    }

    /**
     * Builds a bare post that has only video content, with media id "v" plus the post id, for
     * example "v123".
     */
    private static ContentObject video(long id) {
        ContentObject post = new ContentObject();
        post.postId = id;
        post.contentDetail = new CircleContentDetailObject();
        post.contentDetail.videoContent = new CircleContentDetailObject.VideoContent();
        post.contentDetail.videoContent.videoMediaId = "v" + id;
        return post;
    }
}
