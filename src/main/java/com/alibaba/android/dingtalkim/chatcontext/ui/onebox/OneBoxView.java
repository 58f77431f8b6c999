/*
 * Shows the pinned boxes in a vertical list with a fold bar below it, and stays hidden until
 * bindBoxes first fills it. Binding and the bar's taps both work through status. changeStatus sets
 * it, then refresh pushes it into the adapter's folded flag, redraws and updates the bar. Only
 * changeStatus tells the change listeners, so a bind is silent. Removals the adapter reports
 * through onRemoved only redraw the bar.
 */
package com.alibaba.android.dingtalkim.chatcontext.ui.onebox;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.chatcontext.object.TopInteractionBoxObject;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.OneBoxAdapter;
import unnamed.R;

/**
 * The boxes pinned above a chat: their cards in a list, folded to the first box or unfolded to all;
 * with more than one box, the bar under them folds and unfolds them.
 */
public class OneBoxView extends LinearLayout implements OneBoxAdapter.OnRemoveListener {

    /** Told when the user folds or unfolds the boxes. */
    public interface OneBoxChangeListener {
        void onChange(OneBoxStatus status);
    }

    /** Makes the boxes' rows again (after the screen's configuration changed). */
    public static final class OneBoxCreator implements Runnable {
        private final OneBoxView view;

        public OneBoxCreator(OneBoxView view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Detaching and then reattaching the same adapter makes the list let go of its current
            // rows and create and bind them again.
            view.recyclerView.setAdapter(null);
            view.recyclerView.setAdapter(view.adapter);
        }
    }

    /**
     * Being copy-on-write, the set lets a listener add or remove listeners from inside onChange
     * without breaking the loop in changeStatus; a listener is held once.
     */
    public final Set<OneBoxChangeListener> changeListeners = new CopyOnWriteArraySet<>();
    public final OneBoxAdapter adapter = new OneBoxAdapter();
    public OneBoxStatus status = OneBoxStatus.FOLD;
    final RecyclerView recyclerView;
    private final TextView foldBar;

    public OneBoxView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        foldBar = new TextView(context);
        // Each tap flips between FOLD and FULLY_UNFOLD and, through changeStatus, tells the
        // listeners.
        foldBar.setOnClickListener(v -> changeStatus(status == OneBoxStatus.FOLD ? OneBoxStatus.FULLY_UNFOLD : OneBoxStatus.FOLD));
        addView(foldBar);
        // The view takes the adapter's removal callbacks so the bar can follow the number of boxes
        // left.
        adapter.removeListener = this;
    }

    /** Shows boxes, unfolded when fullyUnfold. */
    public void bindBoxes(Collection<TopInteractionBoxObject> boxes, boolean fullyUnfold) {
        // The adapter's items are replaced, not merged with the earlier ones.
        adapter.items.clear();
        adapter.items.addAll(boxes);
        // Status is set directly rather than through changeStatus, so listeners hear nothing of a
        // bind.
        status = fullyUnfold ? OneBoxStatus.FULLY_UNFOLD : OneBoxStatus.FOLD;
        refresh();
        // The constructor left the view GONE; it only appears after the first bind.
        setVisibility(VISIBLE);
    }

    public OneBoxStatus getOneBoxStatus() {
        return status;
    }

    /** Folds the boxes as if the user did (autoFold true). */
    public void setAutoFold(boolean autoFold) {
        // false does nothing, so this never unfolds; true notifies the listeners even when the
        // boxes are already folded.
        if (autoFold) {
            changeStatus(OneBoxStatus.FOLD);
        }
    }

    private void changeStatus(OneBoxStatus newStatus) {
        status = newStatus;
        refresh();
        for (OneBoxChangeListener listener : changeListeners) {
            listener.onChange(newStatus);
        }
    }

    private void refresh() {
        // The folded flag is set before notifyDataSetChanged so the rebound rows see the new
        // status.
        adapter.folded = status == OneBoxStatus.FOLD;
        adapter.notifyDataSetChanged();
        updateFoldBar();
    }

    private void updateFoldBar() {
        // The bar shows only when the adapter reports two or more rows. Folded, its text takes
        // that count (3 rows give the unfold text with 3); unfolded, it takes none.
        int count = adapter.getItemCount();
        foldBar.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        foldBar.setText(status == OneBoxStatus.FOLD
                ? getResources().getString(R.string.im_one_box_unfold, count) : getResources().getString(R.string.im_one_box_fold));
    }

    @Override
    public void onRemoved(int position, int count) {
        // Only the bar is redrawn and the status stays, so with one box left the bar hides while
        // status may still be FULLY_UNFOLD.
        updateFoldBar();
    }
}
