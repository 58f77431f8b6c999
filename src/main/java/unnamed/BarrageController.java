/*
 * Wraps a BarrageAdapter and an optional RecyclerView. addData hands a batch to the adapter at
 * once, or posts it on a main-thread handler after the delay. addItem inserts into the adapter
 * directly, and clear cancels every pending post before it empties the adapter. BarrageBinder
 * attaches this adapter to the list.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.avbase.barrage.BarrageAdapter;
import com.alibaba.android.avbase.barrage.BarrageViewHolderFactory;
import com.alibaba.android.avbase.barrage.IBarrageData;

import java.util.List;

/** Feeds a barrage list's adapter, now or after a delay. */
public final class BarrageController {

    public final BarrageAdapter adapter = new BarrageAdapter();
    /**
     * The main looper makes delayed batches reach the adapter on the UI thread, whatever thread
     * called addData.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The list the adapter feeds, when one was given. */
    public final RecyclerView recyclerView;
    public BarrageViewHolderFactory.IViewFactory viewFactory;

    public BarrageController() {
        this(null);
    }

    public BarrageController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setViewFactory(BarrageViewHolderFactory.IViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    public void addData(final List<IBarrageData> data, long delayMillis, final BarrageAdapter.DataOperateCallBack callBack) {
        // A zero or negative delay adds at once: 0 runs now, while 500 posts the batch half a
        // second later.
        if (delayMillis <= 0) {
            adapter.addData(data, callBack);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.addData(data, callBack);
            }
        }, delayMillis);
    }

    public void addItem(IBarrageData data, int position, BarrageAdapter.DataOperateCallBack callBack) {
        adapter.addItem(data, position, callBack);
    }

    /** Empties the list, dropping what waits to be added too. */
    public void clear() {
        // A null token removes every pending Runnable this handler holds, so a batch delayed
        // before clear cannot appear after it.
        handler.removeCallbacksAndMessages(null);
        adapter.clear();
    }
}
