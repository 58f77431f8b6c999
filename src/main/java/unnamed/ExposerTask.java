/*
 * Exposure task pairing a watched view with its spm id, source label, repeat flag and the runnable
 * to run once the view is visible.
 */
package unnamed;

import android.view.View;

public class ExposerTask {
    public final View view;
    final Runnable task;
    final String spmId;
    private final String source;
    final boolean repeatable;

    public ExposerTask(View view, String spmId, String source, boolean repeatable, Runnable task) {
        this.view = view;
        this.spmId = spmId;
        this.source = source;
        this.task = task;
        this.repeatable = repeatable;
    }

    @Override
    public String toString() {
        return "[spmId]: " + spmId + "[source]: " + source + "[view]: " + view;
    }

    /**
     * When this returns false, ExposerTree counts the view as shown whatever isShown reports.
     */
    public boolean canExpose() {
        return true;
    }
}
