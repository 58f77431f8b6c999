/*
 * Opens the chat's "+" panel for a group whose tag each test sets, and checks the document entry.
 * With no switches, tag 25 puts the document entry first and the video button second. Tapping it
 * opens a dialog whose local row starts an ACTION_GET_CONTENT picker, and the picked uri is sent
 * as a file message. With both switches on, tag 50 opens a three-row sheet whose second row starts
 * SpaceFolderActivity. A tag-0 group shows only the video button. Switches and the screen are
 * reset after each test.
 */
package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.dingtalk.cspace.functions.dentrylist.SpaceFolderActivity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import unnamed.R;

/**
 * The chat's "+" panel: its document entry opens the cloud/local file sheet or the older dialog; the local
 * row picks a file that is sent into the chat, the cloud row opens the group's shared folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPlusPanelTest {

    /**
     * Only the chat opened last is kept, so a test opening a second chat destroys the first
     * itself.
     */
    private ActivityController<ChatMsgActivity> page;

    @After
    public void tearDown() {
        if (page != null) {
            page.destroy();
        }
        // Resets the switches a test may have turned on, so the next test starts with none.
        ImTestSupport.setSwitches(null);
    }

    /**
     * Each call logs in, stores a new uniquely named group with the given tag, opens it and taps
     * "+", so the panel is ready to read.
     */
    private ChatMsgActivity openChat(long tag) {
        ImTestSupport.login(1);
        ConversationImpl group = new ConversationImpl("plus-group-" + System.nanoTime(), Conversation.TYPE_GROUP);
        group.mTag = tag;
        IMStore.getInstance().putConversation(group);
        page = ImTestSupport.openChat(group.conversationId());
        ChatMsgActivity chat = page.get();
        chat.plusButton.performClick();
        return chat;
    }

    private static void tapEntry(ChatMsgActivity chat) {
        // The entry's tap target is its icon container, and idling lets the dialog or sheet appear
        // before the caller reads it.
        chat.plusPanel.getChildAt(0).findViewById(R.id.icon_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void documentEntryOpensTheOlderDialogWhoseLocalRowSendsThePickedFile() throws Exception {
        ChatMsgActivity chat = openChat(25);
        assertEquals(2, chat.plusPanel.getChildCount());
        assertEquals(chat.videoButton, chat.plusPanel.getChildAt(1));
        // The document entry is recognised by its tag, which is the file title string.
        assertEquals(chat.getString(R.string.chat_app_title_file), chat.plusPanel.getChildAt(0).getTag());

        tapEntry(chat);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's rows sit in the first child of its content view; row 1 is the local-file
        // row.
        ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(chat.getString(R.string.dt_cspace_send_local_file), ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(1).performClick();

        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // A result of RESULT_OK with a content uri is fed back to the chat, which sends it; the
        // file name comes from the uri's last segment.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://files/report.pdf")));
        String cid = chat.getConversationID();
        ImTestSupport.waitFor(() -> !IMStore.getInstance().listAllMessages(cid).isEmpty());
        MessageContent.CustomMessageContent file =
                (MessageContent.CustomMessageContent) IMStore.getInstance().listAllMessages(cid).get(0).messageContent();
        assertEquals("report.pdf", file.extension("fileName"));
    }

    @Test
    public void withBothSwitchesOnTheEntryOpensTheSheetAndAPlainGroupHasNoDocumentEntry() throws Exception {
        ImTestSupport.setSwitches(GaeaSwitches.on("doc_action_sheet_android", "bottom_sheet_v2_android"));
        ChatMsgActivity chat = openChat(50);
        tapEntry(chat);
        ViewGroup sheetRows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        // The sheet has three rows; row 1 sends a space file and opens the group's shared folder.
        assertEquals(3, sheetRows.getChildCount());
        assertEquals(chat.getString(R.string.dt_drive_send_space_file), ((TextView) sheetRows.getChildAt(1)).getText().toString());
        sheetRows.getChildAt(1).performClick();
        // The folder opens asynchronously, so the test polls until a started activity is queued.
        ImTestSupport.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(SpaceFolderActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        page.destroy();

        // Neither interconnected (a domain) nor of tag 50 or 25: the panel has only the video button.
        ChatMsgActivity plain = openChat(0);
        assertEquals(View.VISIBLE, plain.plusPanel.getVisibility());
        assertEquals(1, plain.plusPanel.getChildCount());
        assertEquals(plain.videoButton, plain.plusPanel.getChildAt(0));
    }
}
