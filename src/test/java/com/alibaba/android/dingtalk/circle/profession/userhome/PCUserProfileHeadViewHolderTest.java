/*
 * Binds a user-home header view holder first to another user's page and then to the current user's
 * own page. For another user it checks that the follow button shows, that a tap records the follow
 * in InMemoryCCUserService, that the label changes, and that a UserFollowStatusEvent reaches
 * listeners registered with CircleEventCenter. For one's own page it checks that the follow button
 * hides and that the edit control starts the edit activity for a result.
 */
package com.alibaba.android.dingtalk.circle.profession.userhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.circle.profession.ProfessionCircleEditInfoActivity;
import com.alibaba.android.dingtalk.circle.profession.idl.object.CCPersonalPageResponseObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;
import com.alibaba.android.dingtalk.circle.profession.idl.service.InMemoryCCUserService;
import com.alibaba.android.dingtalk.circle.profession.monitor.ICircleUpdateMonitorCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.CircleEventCenter;
import unnamed.ContentWrapper;
import unnamed.R;
import unnamed.UserFollowStatusEvent;

/** A circle user page's head: follow someone else through the server, or edit one's own page. */
@RunWith(RobolectricTestRunner.class)
public class PCUserProfileHeadViewHolderTest {

    @Test
    public void followsOthersAndEditsOwnPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View item = LayoutInflater.from(activity).inflate(R.layout.item_profession_circle_user_home_header, null);
        PCUserProfileHeadViewHolder holder = new PCUserProfileHeadViewHolder(item, () -> "user_home");
        List<UserFollowStatusEvent> heard = new ArrayList<>();
        // The listener puts every event it receives into heard, so the test can read what the
        // follow tap sent.
        ICircleUpdateMonitorCallback listener = heard::add;
        CircleEventCenter.getInstance().register(listener);

        CCPersonalPageResponseObject other = new CCPersonalPageResponseObject();
        other.uid = 42L;
        other.nick = "Ann";
        // The page reaches the holder through ContentObject.customHeaderData, wrapped in a
        // ContentWrapper by wrap.
        holder.bindData(wrap(other));
        View follow = item.findViewById(R.id.ipcuhh_follow_bt);
        TextView followText = item.findViewById(R.id.ipcuhh_follow_text);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.ipcuhh_edit).getVisibility());
        assertEquals("Follow", followText.getText().toString());

        follow.performClick();
        // The follow is stored against the current uid from ActivityUtils, not against the page's
        // uid.
        assertTrue(InMemoryCCUserService.followedBy(ActivityUtils.getCurrentUid()).contains(42L));
        assertEquals("Following", followText.getText().toString());
        // The event carries the followed user's id and status true.
        assertEquals(42L, heard.get(0).userId);
        assertTrue(heard.get(0).followStatus);
        // Unregistered here, so the second bind adds nothing to heard.
        CircleEventCenter.getInstance().unregister(listener);

        CCPersonalPageResponseObject mine = new CCPersonalPageResponseObject();
        mine.uid = 7L;
        mine.isMyself = true;
        // The same holder is rebound. isMyself switches it to the own-page layout, which hides the
        // follow button.
        holder.bindData(wrap(mine));
        assertEquals(View.GONE, follow.getVisibility());
        item.findViewById(R.id.ipcuhh_edit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProfessionCircleEditInfoActivity.class.getName(), started.intent.getComponent().getClassName());
        // The edit page is started for a result with request code 16.
        assertEquals(16, started.requestCode);
    }

    private static ContentWrapper<ContentObject> wrap(CCPersonalPageResponseObject page) {
        ContentObject content = new ContentObject();
        content.customHeaderData = page;
        return new ContentWrapper<>(content);
    }
}
