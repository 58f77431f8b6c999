/*
 * Exercises the category settings screen end to end. A blank name is refused with a toast, and so
 * is a name already used by a category made through the category service. A local broadcast hands
 * the screen a picked group chat, and saving a fresh name finishes the screen and leaves a
 * category id in that chat's local extras. A second test checks only that the screen rebuilds its
 * name field after it is recreated.
 */
package com.alibaba.android.dingtalkim.categoryv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.rimet.R;
import com.alibaba.wukong.im.CategoryServiceV2;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.category.CategoryObject;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.ImSdk;

/** Creating a category on the category settings screen, with the chats picked for it. */
@RunWith(RobolectricTestRunner.class)
public class CategoryEditTest {

    /**
     * Reads a string resource from the application, so the assertions compare against the same
     * localized text the screen shows.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void blankAndTakenNamesAreRefusedAndANewCategoryTakesThePickedChats() throws Exception {
        ImTestSupport.login(70);
        ConversationImpl group = new ConversationImpl("cat:g1", Conversation.TYPE_GROUP);
        group.mTitle = "Design";
        IMStore.getInstance().putConversation(group);
        final ImTestSupport.Result<CategoryObject> work = new ImTestSupport.Result<>();
        // Creates Work before the screen opens, so typing Work later hits a name that is already
        // taken.
        IMEngine.getIMService(CategoryServiceV2.class).createCategory("Work", work);
        ImTestSupport.waitFor(() -> work.done);

        final CategorySettingActivity activity = Robolectric.buildActivity(CategorySettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategorySettingActivity.class)).setup().get();
        EditText name = activity.findViewById(R.id.edt_category_name);
        TextView save = activity.findViewById(R.id.tv_sure);

        // Whitespace alone counts as blank, and the hint toast is asserted right after the click,
        // with no wait.
        name.setText("   ");
        save.performClick();
        assertEquals(text(R.string.dt_im_category_edit_hint), ShadowToast.getTextOfLatestToast());

        name.setText("Work");
        save.performClick();
        // The taken-name check finishes later, so the test waits until the latest toast is the
        // invalid-name text.
        ImTestSupport.waitFor(() -> text(R.string.dt_im_category_invalid_name).equals(ShadowToast.getTextOfLatestToast()));

        ArrayList<MessageRecipientDataObject> picked = new ArrayList<>();
        picked.add(MessageRecipientDataObject.fromConversation(DingtalkConversation.castToDisplay(group, false)));
        // sendBroadcastSync runs the screen's receiver before it returns, so the description can
        // be read at once; the string 1 passed into it stands for the one picked chat.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("intent_action_forward_pick_data")
                .putExtra("intent_key_forward_pick_data", picked));
        assertEquals(activity.getString(R.string.dt_im_category_edit_conversation_desc, "1"),
                ((TextView) activity.findViewById(R.id.tv_conversation_desc)).getText().toString());

        name.setText("Team");
        save.performClick();
        // A finishing screen marks a completed save; only then is the stored conversation read
        // back, and its category id must be present and non-empty.
        ImTestSupport.waitFor(activity::isFinishing);
        assertNotNull(IMStore.getInstance().getConversation("cat:g1").localExtras(ImSdk.EXTRA_CATEGORY_ID));
        assertTrue(!IMStore.getInstance().getConversation("cat:g1").localExtras(ImSdk.EXTRA_CATEGORY_ID).isEmpty());
    }

    @Test
    public void theScreenComesBackAfterItIsRecreated() {
        ImTestSupport.login(70);
        ActivityController<CategorySettingActivity> page = Robolectric.buildActivity(CategorySettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategorySettingActivity.class)).setup();
        page.recreate();
        assertNotNull(page.get().findViewById(R.id.edt_category_name));
    }
}
