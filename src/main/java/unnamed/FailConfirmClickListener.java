package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.projection.widget.ProjectionFailDialog;

/** Closes the cast failure dialog so the code can be entered again on the page. */
public final class FailConfirmClickListener implements View.OnClickListener {
    final Activity activity;
    final ProjectionFailDialog dialog;

    public FailConfirmClickListener(Activity activity, ProjectionFailDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
