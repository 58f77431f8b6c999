/*
 * Robolectric tests that bind view holders of the folder and transfer lists without a
 * RecyclerView. Each test inflates or creates the holder's view against a set-up activity. It
 * binds a DentryItem or ListItem backed by a CsDentry built from a bare DentryModel and reads the
 * resulting views. Adapters are constructed directly, and their status, listener or presenter
 * fields are set by hand. Listeners and presenters are java.lang.reflect.Proxy instances, so only
 * the calls a holder actually makes need answers.
 */
package com.alibaba.dingtalk.cspace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.SpaceFolderAdapter;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder.DentryGridUploadViewHolder;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder.DentryBaseViewHolder;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder.DentryGridViewHolder;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder.DentryListViewHolder;
import com.alibaba.dingtalk.cspace.functions.filetransfer.view.FileTransferListViewAdapter;
import com.alibaba.dingtalk.cspace.functions.filetransfer.view.FileTransferListViewContract;
import com.alibaba.dingtalk.cspace.functions.filetransfer.view.viewholder.FileTransferGridBaseViewHolder;
import com.alibaba.dingtalk.cspace.model.CsDentry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DentryItem;
import unnamed.ListItem;
import unnamed.R;

/** Grid cells (and a list row) of a folder and of the transfer list. */
@RunWith(RobolectricTestRunner.class)
public class GridViewHolderTest {

    /**
     * JUnit creates a new test instance per test method, so every test gets a fresh activity as
     * the context for inflation and for the adapters.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private DentryGridViewHolder folderCell() {
        // Every holder in these tests is built with 1 as its second constructor argument, and no
        // other value is tried.
        return new DentryGridViewHolder(LayoutInflater.from(activity).inflate(R.layout.cspace_dentry_list_item, null), 1);
    }

    @Test
    public void resetPutsTheUnknownFileIconBack() {
        DentryGridViewHolder cell = folderCell();
        ImageView icon = cell.itemView.findViewById(R.id.iv_icon);
        // Clearing the drawable first means the check can only pass if resetDentry set it again.
        // The expected source is file_unkonwn, compared through the resource id Robolectric
        // records on the drawable.
        icon.setImageDrawable(null);
        cell.resetDentry();
        assertEquals(R.drawable.file_unkonwn, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bindShowsTheNameAndTheCheckboxWhileSelecting() {
        DentryGridViewHolder cell = folderCell();
        DentryModel model = new DentryModel();
        model.name = "plan.pdf";
        SpaceFolderAdapter adapter = new SpaceFolderAdapter(activity);
        // With dentryListStatus 2, the select checkbox is expected visible next to the bound name.
        adapter.dentryListStatus = 2;
        cell.bindDentry(new DentryItem(new CsDentry(model, null)), adapter);
        assertEquals("plan.pdf", ((TextView) cell.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.cb_select).getVisibility());
    }

    @Test
    public void aFolderRowHandsItsTapAndMoreButtonToTheOperationListener() {
        DentryModel model = new DentryModel();
        model.name = "plan.pdf";
        DentryItem item = new DentryItem(new CsDentry(model, null));
        List<String> calls = new ArrayList<>();
        SpaceFolderAdapter adapter = new SpaceFolderAdapter(activity);
        adapter.dentryListStatus = 1;
        // The proxy records each method name it receives and returns null. That is fine for void
        // or object-returning methods, but a call with a primitive return type would throw on
        // unboxing.
        adapter.operationListener = (DentryBaseViewHolder.OperationListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DentryBaseViewHolder.OperationListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        // The row is created with a FrameLayout as parent. With status 1 the more button is
        // expected visible, and the calls must arrive in click order: onClickDentry for the row
        // tap, then onClickOperationButton for the more button.
        DentryListViewHolder row = DentryListViewHolder.create(new FrameLayout(activity), 1, activity);
        row.bindDentry(item, adapter);
        row.itemView.findViewById(R.id.rl_item).performClick();
        View more = row.itemView.findViewById(R.id.iftv_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertEquals(Arrays.asList("onClickDentry", "onClickOperationButton"), calls);
    }

    @Test
    public void uploadCellShowsTheNameAndHidesItsButtonsOutsideStatusOne() {
        View view = LayoutInflater.from(activity).inflate(R.layout.cspace_dentry_list_upload_item, null);
        DentryGridUploadViewHolder cell = new DentryGridUploadViewHolder(view, 1);
        DentryModel model = new DentryModel();
        model.name = "draft.docx";
        // The adapter keeps its default status. The pause and delete buttons are then expected
        // INVISIBLE rather than GONE, so they still take up their space in the cell.
        cell.bindDentry(new DentryItem(new CsDentry(model, null)), new SpaceFolderAdapter(activity));
        assertEquals("draft.docx", ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.iftv_pause).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.iftv_delete).getVisibility());
    }

    @Test
    public void transferCellShowsAVideosDuration() {
        DentryModel model = new DentryModel();
        model.extension = "mp4";
        // A duration of 125 is expected to read "02:05". 125 / 60 gives 2 minutes and 125 % 60
        // gives 5 seconds, each padded to two digits.
        model.duration = 125;
        CsDentry dentry = new CsDentry(model, null);
        FileTransferListViewAdapter adapter = new FileTransferListViewAdapter(activity);
        // The presenter answers only getDentryWrapper, returning the same dentry whatever the
        // argument, and returns null for every other call. So the ListItem id "d1" selects nothing
        // here.
        adapter.presenter = (FileTransferListViewContract.Presenter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FileTransferListViewContract.Presenter.class},
                (proxy, method, args) -> "getDentryWrapper".equals(method.getName()) ? dentry : null);
        View view = LayoutInflater.from(activity).inflate(R.layout.cspace_dentry_list_upload_item, null);
        // bind is overridden with an empty body, so the views checked below show only what
        // bindGridItem itself sets.
        FileTransferGridBaseViewHolder cell = new FileTransferGridBaseViewHolder(view, 1) {
            @Override
            public void bind(ListItem item, FileTransferListViewAdapter a, Context context) {
            }
        };
        cell.bindGridItem(new ListItem("d1"), adapter, activity);
        TextView duration = view.findViewById(R.id.tv_video_duration);
        assertEquals(View.VISIBLE, duration.getVisibility());
        assertEquals("02:05", duration.getText().toString());
    }
}
