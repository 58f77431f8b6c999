/*
 * Builds an AlertDialog around a BelongToAdapter. The caller fills the public fields after
 * newInstance and before the dialog is created, because onCreateDialog reads orgList and
 * selectedIndex at that point.
 */
package com.alibaba.android.dingtalkim.activities.creategroup;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.dingtalkim.models.GroupOrgsChooseObject;

import java.util.List;

import unnamed.R;

/** Picks the org a new group belongs to; a pick is handed to the listener and closes the sheet. */
public class BelongToDialogFragment extends DialogFragment {

    public List<GroupOrgsChooseObject.OrgItem> orgList;
    public int selectedIndex;
    public int initialIndex;
    public BelongToAdapter.OnItemClickerListener itemClickListener;

    public static BelongToDialogFragment newInstance() {
        return new BelongToDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BelongToAdapter adapter = new BelongToAdapter(orgList, selectedIndex);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dt_im_create_group_belong_to_title)
                .setSingleChoiceItems(adapter, selectedIndex, (dialog, which) -> {
                    // A tap on a disabled row leaves the dialog open and the selection unchanged.
                    if (!adapter.isEnabled(which)) {
                        return;
                    }
                    selectedIndex = which;
                    // The listener hears only a change away from initialIndex. Picking the
                    // starting org again just closes the dialog, though selectedIndex is still
                    // updated.
                    if (itemClickListener != null && which != initialIndex) {
                        itemClickListener.onItemClick(adapter.getItem(which), which);
                    }
                    dialog.dismiss();
                })
                .create();
    }
}
