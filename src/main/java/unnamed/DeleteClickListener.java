/*
 * A dialog click handler that closes the dialog and then asks the space service to delete the
 * entry it was built with, reporting only failures to the user.
 */
package unnamed;

import android.content.DialogInterface;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;

/** The delete button of the risky-file dialog: deletes the file from its space. */
public final class DeleteClickListener implements DialogInterface.OnClickListener {
    private final DentryModel dentryModel;

    public DeleteClickListener(DentryModel dentryModel) {
        this.dentryModel = dentryModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first means the dialog closes whatever the delete's outcome.
        dialog.dismiss();
        SpaceInterface.getInstance().deleteDentry(dentryModel, new ApiEventListener<Object>() {
            @Override
            public void onDataReceived(Object data) {
            }

            // Success needs no action here; a failure shows the server's code and reason as a
            // toast.
            @Override
            public void onException(String code, String reason) {
                ActivityUtils.showToast(code, reason);
            }
        });
    }
}
