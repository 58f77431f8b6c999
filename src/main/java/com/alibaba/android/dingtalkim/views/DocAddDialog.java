/*
 * A plain dialog built in code: onCreate sets the title and stacks two tappable text rows, the
 * first for a cloud-space file and the second for a local file. Tapping either row dismisses the
 * dialog first and then calls the matching listener method, so the listener runs after the dialog
 * is gone. With a null listener a tap only dismisses. The conversation is only stored for callers
 * to read back.
 */
package com.alibaba.android.dingtalkim.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.views.uploaddoc.DocAddDialogListener;
import com.alibaba.wukong.im.Conversation;

import unnamed.R;

/** The older "add a document" dialog of a chat: a cloud-space file or a local file. */
public class DocAddDialog extends Dialog {
    private final Conversation conversation;
    private final DocAddDialogListener listener;

    public DocAddDialog(Activity activity, Conversation conversation, DocAddDialogListener listener) {
        super(activity);
        this.conversation = conversation;
        this.listener = listener;
    }

    public Conversation getConversation() {
        return conversation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.chat_app_title_file);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.addView(row(R.string.dt_drive_send_space_file, true));
        list.addView(row(R.string.dt_cspace_send_local_file, false));
        setContentView(list);
    }

    /**
     * space decides which listener method the row's click calls.
     */
    private View row(int text, final boolean space) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16 dp to pixels, for example 48 px at density 3.0, so the padding looks the
        // same on every screen.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOnClickListener(v -> {
            dismiss();
            if (listener == null) {
                return;
            }
            if (space) {
                listener.onUploadSpaceFile();
            } else {
                listener.onUploadLocalFile();
            }
        });
        return row;
    }
}
