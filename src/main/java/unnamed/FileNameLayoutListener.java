/*
 * Waits for a TextView's layout to give it a width, then sets the space file's name, shortened in
 * the middle by FileNameMeasurer, and unregisters itself.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;

/** Shows a file name's measured label once its view is laid out. */
public final class FileNameLayoutListener implements View.OnLayoutChangeListener {
    private final SpaceDo spaceDo;
    private final TextView nameView;

    public FileNameLayoutListener(SpaceDo spaceDo, TextView nameView) {
        this.spaceDo = spaceDo;
        this.nameView = nameView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        String label = FileNameMeasurer.measureLabel(nameView, spaceDo.fileName);
        // An empty label, as while the view still has no width, leaves the listener attached for
        // the next layout pass.
        if (!TextUtils.isEmpty(label)) {
            nameView.removeOnLayoutChangeListener(this);
            nameView.setText(label);
        }
    }
}
