/*
 * Robolectric tests of uploading into a space folder and steering uploads from the transfer list.
 * The first test starts from a group conversation, follows the intents to the folder page and its
 * content picker, and returns two picked files. It then steps the main looper to watch, pause and
 * resume the uploads, and finally checks the folder rows and the bytes held by the in-memory
 * server. The second test adds uploads straight to SpaceUploadManager, lets one fail and uses the
 * row and header buttons. Both tests share the upload manager singleton, and row lays out the
 * first RecyclerView of a window so its child rows exist.
 */
package com.alibaba.dingtalk.cspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.dingtalk.cspace.functions.dentrylist.SpaceFolderActivity;
import com.alibaba.dingtalk.cspace.functions.filetransfer.FileTransferListActivity;
import com.alibaba.dingtalk.cspace.idl.service.InMemoryCSpaceService;
import com.alibaba.dingtalk.cspace.upload.SpaceUploadManager;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import unnamed.R;
import unnamed.SpaceRpcClient;
import unnamed.TimeFormatUtils;

/** Uploading into a group chat's shared folder, watched and steered in the transfer list. */
@RunWith(RobolectricTestRunner.class)
public class SpaceUploadTest {

    /**
     * Writes size bytes where byte i is i cast to byte, so the values repeat every 256 (byte 5 is
     * 5, byte 256 is 0) and a stored copy can be checked by index. A size of 0 gives an empty
     * file. The file goes into the app cache directory and is returned as a file URI.
     */
    private static Uri file(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return Uri.fromFile(file);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures the list exactly at 720 by 1280 and lays it out, because a RecyclerView creates no
     * child rows without a layout pass. The index counts laid-out rows from the top.
     */
    private static View row(Activity activity, int index) {
        RecyclerView list = findList(activity.getWindow().getDecorView());
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(index);
    }

    /**
     * Depth-first search that visits children in order and returns the first RecyclerView it
     * meets, or null if the tree has none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void fileGoesFromGroupFolderThroughTransferListIntoTheSpace() throws Exception {
        Activity host = Robolectric.buildActivity(FileTransferListActivity.class).setup().get();
        // Conversation "cid_1" is expected to open SpaceFolderActivity with folder path "/cid_1",
        // a slash followed by the conversation id.
        SpaceInterface.getInstance().uploadSpaceFile(host, new ConversationImpl("cid_1", 2));
        Intent folderIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(SpaceFolderActivity.class.getName(), folderIntent.getComponent().getClassName());
        assertEquals("/cid_1", folderIntent.getStringExtra(SpaceFolderActivity.EXTRA_FOLDER_PATH));

        SpaceFolderActivity folder = Robolectric.buildActivity(SpaceFolderActivity.class, folderIntent).setup().get();
        // The transfer list exists before any file is picked, so its rows must appear as uploads
        // are added later.
        FileTransferListActivity transfers = Robolectric.buildActivity(FileTransferListActivity.class).setup().get();
        // The folder page starts a content picker for a result. Answering the same request twice
        // stands for picking two files one after the other.
        Intent pick = shadowOf(folder).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // 200 * 1024 = 204800 bytes, which the rows show as 200.0KB.
        int size = 200 * 1024;
        shadowOf(folder).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file("a.pdf", size)));
        shadowOf(folder).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file("b.txt", 10)));

        // the first file has asked where to go and waits for its first part; the second waits
        List<DentryModel> uploads = SpaceUploadManager.getInstance().getUploads();
        assertEquals(2, uploads.size());
        assertEquals(SpaceUploadManager.STATUS_UPLOADING, uploads.get(0).uploadStatus);
        assertEquals(SpaceUploadManager.STATUS_WAIT, uploads.get(1).uploadStatus);

        // Row 1 is the second file while it waits: it shows the wait label and no delete button.
        View waiting = row(transfers, 1);
        assertEquals("b.txt", text(waiting, R.id.tv_name));
        assertEquals(transfers.getString(R.string.cspace_upload_wait), text(waiting, R.id.tv_upload_state));
        assertEquals(View.GONE, waiting.findViewById(R.id.iftv_delete).getVisibility());

        // one part goes per main-loop turn: pause after the first, then resume
        while (uploads.get(0).uploadedSize == 0) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        View first = row(transfers, 0);
        // "64.0KB / 200.0KB" means a first part of 64 KB, and 64 / 200 = 0.32 gives a progress of
        // 32.
        assertEquals("64.0KB / 200.0KB", text(first, R.id.tv_upload_state));
        assertEquals(32, ((ProgressBar) first.findViewById(R.id.pb_progress)).getProgress());
        first.findViewById(R.id.iftv_pause).performClick();
        assertEquals(SpaceUploadManager.STATUS_PAUSED, uploads.get(0).uploadStatus);
        // the paused file lets the next one start; its stop icon now resumes
        idle();
        // Only the paused first file is left after the idle, so the second file ran to completion
        // in the meantime.
        assertEquals(1, SpaceUploadManager.getInstance().getUploads().size());
        first = row(transfers, 0);
        // A paused row shows the icon_refresh glyph on its pause button, and a click on the same
        // button resumes the upload.
        assertEquals(transfers.getString(R.string.icon_refresh), text(first, R.id.iftv_pause));
        first.findViewById(R.id.iftv_pause).performClick();
        idle();
        assertTrue(SpaceUploadManager.getInstance().getUploads().isEmpty());

        // both files now lie in the group folder on the server
        InMemoryCSpaceService server = (InMemoryCSpaceService) SpaceRpcClient.getInstance().getService();
        RecyclerView folderList = findList(folder.getWindow().getDecorView());
        // The adapter counts one item beyond the two file rows, and only the first two rows are
        // read below.
        assertEquals(2 + 1, folderList.getAdapter().getItemCount());
        // each row names its file, with its size and the day it changed
        String today = TimeFormatUtils.formatDate(System.currentTimeMillis());
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            View fileRow = row(folder, i);
            names.add(text(fileRow, R.id.tv_name));
            // Row order is not assumed: names are gathered into a set, and each row's size is
            // checked against its own name, 200.0KB for a.pdf and 10B for b.txt.
            assertEquals("a.pdf".equals(text(fileRow, R.id.tv_name)) ? "200.0KB" : "10B", text(fileRow, R.id.tv_size));
            assertEquals(today, text(fileRow, R.id.tv_modify_time));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("a.pdf", "b.txt")), names);
        byte[] stored = null;
        // Content ids "0" to "99" are tried until one holds exactly size bytes, which picks
        // a.pdf's content among the stored entries.
        for (int i = 0; i < 100 && stored == null; i++) {
            byte[] content = server.getContent(String.valueOf(i));
            if (content != null && content.length == size) {
                stored = content;
            }
        }
        assertEquals(size, stored.length);
        // Byte 5 being 5 shows the bytes were stored in the order the file helper wrote them.
        assertEquals((byte) 5, stored[5]);
    }

    @Test
    public void failedUploadShowsWhyAndTheHeaderPausesOrDeletesAll() throws Exception {
        SpaceUploadManager manager = SpaceUploadManager.getInstance();
        FileTransferListActivity transfers = Robolectric.buildActivity(FileTransferListActivity.class).setup().get();
        // gone.doc is queued first and then deleted from disk, so its upload is expected to fail
        // on reading. c.doc has zero bytes and d.doc has ten.
        Uri gone = file("gone.doc", 10);
        manager.add(transfers, gone, "7", "/");
        manager.add(transfers, file("c.doc", 0), "7", "/");
        manager.add(transfers, file("d.doc", 10), "7", "/");
        new File(gone.getPath()).delete();
        // Steps the main looper one task at a time until the first upload is marked failed,
        // leaving the other two wherever they stand at that moment.
        while (manager.getUploads().get(0).uploadStatus != SpaceUploadManager.STATUS_FAILED) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        // the vanished file failed with the reason; an empty file stands at 0 %
        View failed = row(transfers, 0);
        // The failure text is the cspace_upload_fail string, a space, then a reason, and only that
        // prefix is checked.
        assertTrue(text(failed, R.id.tv_upload_state).startsWith(transfers.getString(R.string.cspace_upload_fail) + " "));
        assertEquals(transfers.getString(R.string.icon_refresh), text(failed, R.id.iftv_pause));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.iftv_delete).getVisibility());
        assertEquals(0, ((ProgressBar) row(transfers, 1).findViewById(R.id.pb_progress)).getProgress());
        // Deleting the failed row removes only that upload, leaving the two others queued.
        failed.findViewById(R.id.iftv_delete).performClick();
        assertEquals(2, manager.getUploads().size());

        // Pause-all in the header is expected to mark every remaining upload paused. Delete-all
        // then empties the queue and hides the control bar.
        transfers.findViewById(R.id.ll_upload_pause_all).performClick();
        for (DentryModel model : manager.getUploads()) {
            assertEquals(SpaceUploadManager.STATUS_PAUSED, model.uploadStatus);
        }
        transfers.findViewById(R.id.ll_upload_delete_all).performClick();
        assertTrue(manager.getUploads().isEmpty());
        assertEquals(View.GONE, transfers.findViewById(R.id.ll_upload_control_bar).getVisibility());
        // Drains tasks posted by the header clicks before the test ends.
        idle();
    }
}
