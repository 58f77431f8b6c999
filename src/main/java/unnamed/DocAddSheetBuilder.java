/*
 * Builds the rows of the add-document action sheet and routes taps back to a DocAddDialogListener.
 * Static factories make the non-clickable title row, with id -1, and clickable choice rows with
 * ids the caller gives. ItemClickListener takes the tapped position, reads that row's id and calls
 * either the cloud-space upload or the local-file upload on the listener. The row list given to
 * ItemClickListener must be in the order the sheet displays, because positions are used as indexes
 * into it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.android.dingtalkim.views.uploaddoc.DocAddDialogListener;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.android.dingtalkui.dialog.DtDialogItemStyleInterface;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/** Rows of the "add a document" bottom sheet: a title row, then the choices by id (1 cloud space, 0 local). */
public final class DocAddSheetBuilder {
    public static final long ID_LOCAL_FILE = 0L;
    public static final long ID_SPACE_FILE = 1L;
    static final long ID_TITLE = -1L;

    public final Context mContext;
    public final Conversation conversation;
    final DocAddDialogListener listener;

    public DocAddSheetBuilder(Context context, Conversation conversation, DocAddDialogListener listener) {
        this.mContext = context;
        this.conversation = conversation;
        this.listener = listener;
    }

    /** The sheet's title row, not clickable. */
    public static DtActionSheetItemBuilder createDefaultItem(Context context) {
        return new DtActionSheetItemBuilder(context).setId(ID_TITLE)
                .setContentText(ContextUtils.getString(R.string.chat_app_title_file)).setClickable(false);
    }

    public static DtActionSheetItemBuilder createItem(Context context, String text, long id, DtDialogItemStyleInterface style) {
        return new DtActionSheetItemBuilder(context).setId(id).setContentText(text).setClickable(true);
    }

    /** Records that the sheet was shown. */
    public static void onItemsCreated(Context context) {
        ImLogger.logInfo("DocAddActionSheetDialog", "doc sheet shown");
    }

    /** Hands a tapped row to the sheet's listener by the row's id. */
    public static final class ItemClickListener implements DialogInterface.OnClickListener {
        private final DocAddSheetBuilder sheetBuilder;
        private final List<DtActionSheetItemBuilder> items;

        public ItemClickListener(DocAddSheetBuilder sheetBuilder, List<DtActionSheetItemBuilder> items) {
            this.sheetBuilder = sheetBuilder;
            this.items = items;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A position outside the list ends the tap without action, for example which = 3 with
            // three rows or a negative button constant, and so does a missing listener.
            if (which < 0 || which >= items.size() || sheetBuilder.listener == null) {
                return;
            }
            long id = items.get(which).getId();
            // Ids other than 1 and 0, such as the title row's -1, fall through both branches and
            // do nothing.
            if (id == ID_SPACE_FILE) {
                sheetBuilder.listener.onUploadSpaceFile();
            } else if (id == ID_LOCAL_FILE) {
                sheetBuilder.listener.onUploadLocalFile();
            }
        }
    }
}
