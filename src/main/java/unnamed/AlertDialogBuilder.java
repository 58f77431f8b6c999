package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.dialog.DtAlertDialogFragment;

/**
 * An alert dialog fragment of the conference pages, in the meeting theme.
 */
public class AlertDialogBuilder extends DtAlertDialogFragment.Builder {

    public AlertDialogBuilder(Context context, FragmentManager fragmentManager) {
        super(DialogBuilders.themedContext(context), fragmentManager);
    }
}
