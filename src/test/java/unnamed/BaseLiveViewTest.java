package unnamed;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.avbase.event.Event;
import com.alibaba.android.avbase.scene.LiveSceneViewType;
import com.alibaba.android.avbase.widget.KeyboardRelativeLayout;
import com.alibaba.android.dingtalk.live.ui.gesture.GestureRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 10: the audience room view lays out its plugins, hides its bars on lock, and handles back. */
@RunWith(RobolectricTestRunner.class)
public class BaseLiveViewTest {

    static final class RoomView extends BaseLiveView {
        RoomView(Activity activity, View content, ViewGroup root, List<LiveSceneViewType> switches, PublicLiveScene scene) {
            super(activity, content, root, switches::add, scene);
        }

        @Override
        protected void hideInputPanel() {
        }

        @Override
        protected void adjustForInputMove(int distance) {
        }

        @Override
        protected void attachPlugins(PluginManager manager) {
        }
    }

    private static <T extends View> T add(ViewGroup parent, T view, int id) {
        view.setId(id);
        parent.addView(view);
        return view;
    }

    @Test
    public void pluginsLockAndBack() {
        launchLiveModule();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveEnvironment.INSTANCE.get().setRoomState(null);
        LiveRoomState state = LiveEnvironment.INSTANCE.get().getRoomState();
        state.liveId = "room";
        state.title = "Town hall";
        KeyboardRelativeLayout content = new KeyboardRelativeLayout(activity);
        RelativeLayout top = add(content, new RelativeLayout(activity), R.id.top_container);
        add(content, new View(activity), R.id.view_top_background);
        FrameLayout bottom = add(content, new FrameLayout(activity), R.id.bottom_container);
        add(bottom, new LinearLayout(activity), R.id.barrage_action_container);
        LinearLayout right = add(bottom, new LinearLayout(activity), R.id.bottom_right_action_container);
        LinearLayout input = add(content, new LinearLayout(activity), R.id.layout_input);
        input.setVisibility(View.GONE);
        add(input, new EditText(activity), R.id.edit);
        TextView send = add(input, new TextView(activity), R.id.tv_send);
        add(content, new ViewStub(activity), R.id.stub_barrage_list);
        add(content, new ViewStub(activity), R.id.stub_input_panel);
        add(content, new ViewStub(activity), R.id.stub_favor);
        GestureRelativeLayout player = new GestureRelativeLayout(activity);
        activity.setContentView(player);
        List<LiveSceneViewType> switches = new ArrayList<>();
        PublicLiveScene scene = new PublicLiveScene();
        RoomView view = new RoomView(activity, content, player, switches, scene);
        view.onInit();

        // the title shows at the top, the link-mic and like buttons at the bottom right, the lock at the side
        assertEquals("Town hall", ((TextView) top.getChildAt(0)).getText().toString());
        assertNotNull(scene.getPlugin(LinkMicPlugin.class));
        assertEquals(2, right.getChildCount());
        assertNotNull(scene.getPlugin(LockScreenPlugin.class));

        // the comment input opens; an empty comment is not sent
        scene.publishEvent(Event.UI_COMMENT_INPUT_CLICK, null);
        assertEquals(View.VISIBLE, input.getVisibility());
        send.performClick();
        assertEquals("Type something first", ShadowToast.getTextOfLatestToast());

        // a lock hides the top and bottom bars
        state.screenLocked = true;
        scene.publishEvent(Event.UI_SCREEN_LOCK_CHANGED, true);
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());

        // back: the keyboard goes first, then the room turns to half screen; in the slide page it closes
        view.onBackPressed();
        assertTrue(switches.isEmpty());
        view.onBackPressed();
        assertEquals(LiveSceneViewType.HALF, switches.get(0));
        LiveEnvironment.INSTANCE.get().setSlideActive(true);
        view.onBackPressed();
        assertTrue(activity.isFinishing());
        LiveEnvironment.INSTANCE.get().setSlideActive(false);

        view.destroy();
        assertNull(scene.getPlugin(TitlePlugin.class));
    }
}
