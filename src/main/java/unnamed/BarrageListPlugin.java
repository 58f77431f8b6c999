/*
 * createWidget inflates the list layout from the stub, sizes it for portrait or landscape, stacks
 * rows from the end and installs a BaseBarrageView on the barrage plugin. Comments the plugin
 * delivers are then appended to the items list and shown through the inner adapter. Room events
 * either refresh the visibility from the barrage setting or scroll to the end, and onDestroy
 * destroys the barrage plugin. updateVisibility and onEvent use views that createWidget sets, so
 * createWidget has to run first.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.avbase.barrage.IBarrageData;
import com.alibaba.android.avbase.barrage.IBarrageItemView;
import com.alibaba.android.avbase.barrage.impl.TextBarrageItemView;
import com.alibaba.android.avbase.barrage.impl.TextBarrageItemViewV2;
import com.alibaba.android.avbase.barrage.plugin.BaseBarrageView;
import com.alibaba.android.avbase.barrage.plugin.IBarragePlugin;
import com.alibaba.android.avbase.event.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment list of a live room, over the bottom bar: the barrage plugin's comments, newest at
 * the bottom, with a "new comments" button while scrolled up. The barrage switch shows and hides
 * it.
 */
public class BarrageListPlugin extends BasePlugin {
    private final ViewStub stub;
    private final IBarragePlugin barrage;
    private final boolean portrait;
    /**
     * Holds the adapter's rows; in this code, rows are only ever appended, by addBarrage.
     */
    private final List<IBarrageData> items = new ArrayList<>();
    /**
     * Read once when the plugin is built; when it is on, every row uses the V2 item view.
     */
    private final boolean emojiText = AbTestManager.isEnabled("enable_input_emoji_android");
    View layout;
    RecyclerView list;
    private BaseBarrageView.OnScrollChangeListener scrollListener;

    public BarrageListPlugin(ViewStub stub, IBarragePlugin barrage, boolean portrait) {
        this.stub = stub;
        this.barrage = barrage;
        this.portrait = portrait;
    }

    @Override
    public void createWidget() {
        stub.setLayoutResource(R.layout.live_layout_barrage_list);
        layout = stub.inflate();
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Only the height is replaced; the other layout params from the XML are kept.
        params.height = ResourceUtils.getDimensionPixelSize(portrait
                ? R.dimen.live_barrage_list_height_portrait : R.dimen.live_barrage_list_height_landscape);
        layout.setLayoutParams(params);
        list = layout.findViewById(R.id.live_barrage_list);
        LinearLayoutManager manager = new LinearLayoutManager(layout.getContext());
        // Stacking from the end keeps a short list anchored at the bottom, just above the bar.
        manager.setStackFromEnd(true);
        list.setLayoutManager(manager);
        list.setAdapter(new Adapter());
        // Drives the new-comments tip view, and gives the scrollToBottom used on
        // UI_BARRAGE_LIST_SCROLL_TO_END.
        scrollListener = new BaseBarrageView.OnScrollChangeListener(list, (TextView) layout.findViewById(R.id.live_barrage_new_tip));
        list.addOnScrollListener(scrollListener);
        barrage.setBarrageView(new BaseBarrageView() {
            @Override
            public void addBarrage(List<IBarrageData> data, boolean showAtOnce) {
                // The position of the first new row is taken before the add: 5 existing items plus
                // 3 new ones give inserts at positions 5 to 7.
                int from = items.size();
                items.addAll(data);
                list.getAdapter().notifyItemRangeInserted(from, data.size());
                // The list scrolls itself only when showAtOnce is set and it is already at the
                // bottom (it cannot scroll further down), so a user reading older comments is left
                // where they are.
                if (showAtOnce && !list.canScrollVertically(1)) {
                    list.scrollToPosition(items.size() - 1);
                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        updateVisibility();
    }

    private void updateVisibility() {
        LiveRoomState state = getLiveRoomState();
        // Missing room state counts as enabled, so the list is shown by default.
        layout.setVisibility(state == null || state.barrageSetting.enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEvent(Event event, Object data) {
        switch (event) {
            case UI_BARRAGE_LIST_VISIBILITY_UPDATE:
                updateVisibility();
                break;
            case UI_BARRAGE_LIST_SCROLL_TO_END:
                scrollListener.scrollToBottom();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        barrage.destroy();
    }

    final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row view is built in code rather than inflated, and there is only one view
            // type.
            View item = emojiText ? new TextBarrageItemViewV2(parent.getContext()) : new TextBarrageItemView(parent.getContext());
            item.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(item) {
            };
        }

        /**
         * Each row view is an IBarrageItemView and is updated with the data at its position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((IBarrageItemView) holder.itemView).update(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
