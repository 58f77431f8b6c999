package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkui.activity.BaseUIActivity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The document entry of the chat's "+" panel: with both switches on, the bottom sheet of cloud and local
 * files. (The switches are read once a process, so the older dialog's path is not taken here.)
 */
@RunWith(RobolectricTestRunner.class)
public class DocAddClickActionTest {

    /** The chat page around the panel (its host is not in the program yet). */
    static final class ChatPage implements IChatMsgView {
        Conversation conversation;
        final List<String> calls = new ArrayList<>();

        @Override
        public Conversation getConversation() {
            return conversation;
        }

        @Override
        public void addAppModelClickStatistic(String name, Map<String, String> params) {
            calls.add(name);
        }

        @Override
        public void showSelectFile() {
            calls.add("select_file");
        }
    }

    @After
    public void clearSwitches() {
        GaeaConfigInterface.getInstance().setMockConfig(null);
    }

    @Test
    public void docEntryOpensTheSheetWhoseLocalRowPicksAFile() {
        BaseUIActivity activity = Robolectric.buildActivity(BaseUIActivity.class).setup().get();
        ChatPage page = new ChatPage();
        DocAddClickAction action = new DocAddClickAction(activity, page);
        assertEquals(R.string.chat_app_title_file, action.titleRes);

        // No chat: nothing opens and nothing is counted.
        action.onClick(null);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(page.calls.isEmpty());

        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("doc_action_sheet_android", "bottom_sheet_v2_android"));
        page.conversation = new ConversationImpl("c1", Conversation.TYPE_GROUP);
        action.onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup sheetRows = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, sheetRows.getChildCount());
        assertEquals("Send a file", ((TextView) sheetRows.getChildAt(0)).getText().toString());
        sheetRows.getChildAt(2).performClick();
        assertEquals("[chat_doc_button_click, select_file]", page.calls.toString());
    }
}
