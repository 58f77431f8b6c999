// Stand-in for the feedback SDK's question dialog (outside code): shows the open session's question
// with "submit" and "close"; the answer ends the session.
package com.alibaba.dingtalk.feedback.v2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class FeedbackDialogContainerFragmentSupportNps extends DialogFragment {

    private IFeedbackSession session() {
        String id = getArguments() == null ? null : getArguments().getString("feedback_id");
        return id == null ? null : IFeedbackSession.OPEN.get(id);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IFeedbackSession session = session();
        return new AlertDialog.Builder(getActivity())
                .setMessage(session == null ? "" : session.getTitle())
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        end(IFeedbackSession.State.Submitted);
                    }
                })
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        end(IFeedbackSession.State.Closed);
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        end(IFeedbackSession.State.Cancelled);
    }

    private void end(IFeedbackSession.State state) {
        IFeedbackSession session = session();
        if (session != null) {
            session.close(state);
        }
    }
}
