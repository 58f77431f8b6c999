/*
 * Shows a two-item bottom action sheet, with the caller's confirm text first and a cancel item
 * second, and reports a tap on the first item through Callback.onConfirm.
 */
package com.alibaba.android.teleconf.mozi.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.android.dingtalkui.dialog.DtBottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.ResourceIds3;

public final class CommonConfirmActionSheetDialog {
    public static void show(Context context,
                            FragmentManager fragmentManager,
                            String confirmActionText,
                            final Callback callback) {
        if (!ActivityUtils.isActivityAlive(context)) {
            return;
        }

        // A missing manager, or one whose state is already saved, makes the call a no-op, since a
        // fragment transaction after state save would fail.
        if (fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }

        List<DtActionSheetItemBuilder> actionSheetItemBuilders = new ArrayList<>();
        actionSheetItemBuilders.add(
            new DtActionSheetItemBuilder(context).setContentText(confirmActionText));
        actionSheetItemBuilders.add(
            new DtActionSheetItemBuilder(context).setContentText(ResourceIds3.string.cancel));

        new DtBottomSheetDialogFragment.Builder(context, fragmentManager)
            .setItems(actionSheetItemBuilders)
            .setOnItemClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Item indexes follow the list order: 0 is the confirm item, and any other
                    // index is cancel, which only dismisses. The confirm branch calls onConfirm
                    // without dismissing in this listener.
                    if (which != 0) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        return;
                    }

                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            })
            .show();
    }

    /**
     * A null callback is allowed and makes the confirm item do nothing.
     */
    public interface Callback {
        void onConfirm();
    }
}
