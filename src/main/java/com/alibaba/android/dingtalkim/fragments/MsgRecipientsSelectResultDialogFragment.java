/*
 * Shows the recipients as an alert dialog list with a positive button. setRecipients must be
 * called before the dialog is created, because onCreateDialog reads the names once at that moment,
 * and later changes do not update the shown rows. Taps go to the public listeners, and either
 * listener may be null.
 */
package com.alibaba.android.dingtalkim.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.base.view.MessageRecipientsView;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/** Lists the receivers picked on the forward page; a tap on one removes it. */
public class MsgRecipientsSelectResultDialogFragment extends DialogFragment {

    public interface OkBtnClickListener {
        void onOkBtnClick();
    }

    public interface RemoveClickListener {
        void onRemove(MessageRecipientDataObject object);
    }

    public OkBtnClickListener okBtnClickListener;
    public RemoveClickListener removeClickListener;
    private final List<MessageRecipientDataObject> recipients = new ArrayList<>();

    public void setRecipients(List<MessageRecipientDataObject> list) {
        // The entries are copied into this fragment's own list, so later changes to the caller's
        // list do not change which recipient a tap maps to; a null list leaves it empty.
        recipients.clear();
        if (list != null) {
            recipients.addAll(list);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[recipients.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = MessageRecipientsView.nameOf(recipients.get(i));
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(names, (dialog, which) -> {
                    if (removeClickListener != null) {
                        // which is the tapped row's index, and it matches the recipient because
                        // the names were built from this list in the same order.
                        removeClickListener.onRemove(recipients.get(which));
                    }
                })
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    if (okBtnClickListener != null) {
                        okBtnClickListener.onOkBtnClick();
                    }
                })
                .create();
    }
}
