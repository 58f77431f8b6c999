/*
 * Click listener that dismisses the one cast failure dialog it was built with.
 */
package unnamed;

import android.view.View;

import com.alibaba.android.projection.widget.ProjectionFailDialog;

/** Closes the cast failure dialog. */
public final class FailCloseClickListener implements View.OnClickListener {
    final ProjectionFailDialog dialog;

    public FailCloseClickListener(ProjectionFailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
