// Stand-in for the feedback SDK's thank-you dialog (outside code): shows the "title" argument.
package com.alibaba.dingtalk.feedback.v2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class FeedbackEndDialogContainerFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments() == null ? null : getArguments().getString("title");
        return new AlertDialog.Builder(getActivity())
                .setMessage(title == null ? "" : title)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
