/*
 * Shows live comments as plain text rows in a vertical LinearLayout inside a ScrollView that takes
 * a ViewStub's place. Rows come from system notes and from text comments passed in through the
 * barrage view interface; other data kinds are skipped. A waiting note may be added before or
 * after inflation, and setLiving(true) drops it. The on/off flag drives the scroll view's
 * visibility, while degrading hides it without changing the flag.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.avbase.barrage.IBarrageData;
import com.alibaba.android.avbase.barrage.plugin.IBarrageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments on the anchor's page: the live's comments as they come, the page's system notes,
 * and a waiting note before the live starts. The anchor turns the comments on and off.
 */
public class ChatFrame implements IBarrageView {

    /** Told when the anchor turns the comments on or off. */
    public interface OnBarrageChangedListener {
        void onChanged(boolean barrageOn);
    }

    private final Activity activity;
    private final BarrageManager barrageManager;
    private ScrollView scrollView;
    private LinearLayout list;
    private TextView waitingTip;
    /**
     * Starts on. setBarrageVisibility rewrites it from any visibility it is given, so hiding with
     * INVISIBLE also counts as off.
     */
    private boolean barrageOn = true;
    private boolean living;
    private List<String> shareToCids = new ArrayList<>();
    /**
     * Read when each row is built, so changes apply only to rows added later.
     */
    public MessageStyleConfig styleConfig = new MessageStyleConfig();
    /** Comments that come while the list is scrolled up show a new-comments button. */
    public boolean useNewMessageButton;
    public OnBarrageChangedListener barrageChangedListener;

    public ChatFrame(Activity activity, BarrageManager barrageManager) {
        this.activity = activity;
        this.barrageManager = barrageManager;
    }

    /** The list takes the stub's place at the stub's size. */
    public void inflate(ViewStub stub) {
        // A stub without layout params fills its parent's width and wraps its content height.
        ViewGroup.LayoutParams params = stub.getLayoutParams();
        inflateWithSize(stub, params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width,
                params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height);
    }

    public void inflateWithSize(ViewStub stub, int width, int height) {
        if (stub == null || !(stub.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) stub.getParent();
        ViewGroup.LayoutParams params = stub.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        scrollView = new ScrollView(activity);
        // Keeps the id the stub would give its inflated view, else the stub's own id, so a lookup
        // by that id finds the scroll view.
        scrollView.setId(stub.getInflatedId() != View.NO_ID ? stub.getInflatedId() : stub.getId());
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        // The scroll view goes in at the stub's old index, so it keeps the stub's place among its
        // siblings.
        int index = parent.indexOfChild(stub);
        parent.removeView(stub);
        parent.addView(scrollView, index, params);
        // A waiting note made before inflation had no list to join, so it is attached now.
        if (waitingTip != null) {
            list.addView(waitingTip);
        }
    }

    public void setLiving(boolean living) {
        this.living = living;
        // Only a true value removes the note. Once the note is null, showWaitingTip can create a
        // new one.
        if (living && waitingTip != null && list != null) {
            list.removeView(waitingTip);
            waitingTip = null;
        }
    }

    /** Until the live starts, a note says that comments come once it does. */
    public void showWaitingTip() {
        if (waitingTip == null) {
            waitingTip = row(activity.getString(R.string.dt_live_anchor_waiting_tip));
            if (list != null) {
                list.addView(waitingTip);
            }
        }
    }

    public void setShareToCids(List<String> cids) {
        shareToCids = cids == null ? new ArrayList<String>() : cids;
    }

    public boolean isBarrageClosed() {
        return !barrageOn;
    }

    /** Turns the comments on or off; true when they are on now. */
    public boolean toggleBarrage() {
        // Flips the flag. setBarrageVisibility then writes it again from the chosen visibility,
        // which leaves it at the flipped value.
        barrageOn = !barrageOn;
        setBarrageVisibility(barrageOn ? View.VISIBLE : View.GONE);
        if (barrageChangedListener != null) {
            barrageChangedListener.onChanged(barrageOn);
        }
        return barrageOn;
    }

    public void setBarrageVisibility(int visibility) {
        barrageOn = visibility == View.VISIBLE;
        if (scrollView != null) {
            scrollView.setVisibility(visibility);
        }
    }

    public void addSystemMessage(String text) {
        addRow(row(text));
    }

    private TextView row(CharSequence text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(styleConfig.textColor);
        view.setTextSize(styleConfig.textSizeSp);
        return view;
    }

    /**
     * Rows added before inflate are dropped, not queued.
     */
    private void addRow(TextView row) {
        if (list != null) {
            list.addView(row);
        }
    }

    @Override
    public void addBarrage(List<IBarrageData> data, boolean showAtOnce) {
        for (IBarrageData item : data) {
            if (item instanceof TextBarrageData) {
                addRow(row(((TextBarrageData) item).text));
            }
        }
    }

    @Override
    public void addBarrageOnPosition(IBarrageData data, int position, boolean showAtOnce) {
        if (data instanceof TextBarrageData && list != null) {
            // A position past the end is clamped to the child count. For example, position 9 with
            // 3 rows appends the row at index 3.
            list.addView(row(((TextBarrageData) data).text), Math.min(position, list.getChildCount()));
        }
    }

    @Override
    public void updateItem(IBarrageData data) {
    }

    @Override
    public int getItemCount() {
        // Counts every child, including the waiting note and system rows, not only comments.
        return list == null ? 0 : list.getChildCount();
    }

    @Override
    public IBarrageData removeItem(long dataId) {
        return null;
    }

    @Override
    public void degradeBarrage(boolean degrade) {
        if (scrollView != null) {
            // Ending degradation shows the list again only if comments are on.
            scrollView.setVisibility(degrade ? View.GONE : barrageOn ? View.VISIBLE : View.GONE);
        }
    }

    public void destroy() {
        // Releases only the barrage manager; the views stay attached.
        barrageManager.destroy();
    }
}
