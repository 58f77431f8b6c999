/*
 * Adapts the pinned boxes to a RecyclerView. Each row is built in code as a TopCardContainer
 * holding a vertical LinearLayout, and the holder fills it when the row is bound. Folding never
 * removes items; rows after the first are only bound as GONE. items and folded are public fields,
 * so whoever changes them has to notify the adapter to rebind.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.chatcontext.object.TopInteractionBoxObject;
import com.alibaba.android.dingtalkim.chatcontext.ui.onebox.TopCardContainer;
import com.alibaba.android.dingtalkim.chatcontext.ui.onebox.holder.OneBoxCardHolder;

import java.util.ArrayList;
import java.util.List;

/** The boxes pinned above a chat, one card row each; folded, only the first one shows. */
public class OneBoxAdapter extends RecyclerView.Adapter<OneBoxCardHolder> {

    /** Told when boxes leave the list: from position, count of them. */
    public interface OnRemoveListener {
        void onRemoved(int position, int count);
    }

    public final List<TopInteractionBoxObject> items = new ArrayList<>();
    public OnRemoveListener removeListener;
    public boolean folded;

    @Override
    public OneBoxCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TopCardContainer container = new TopCardContainer(parent.getContext());
        // The row fills the list's width, and its height follows the card it holds.
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout cardContainer = new LinearLayout(parent.getContext());
        cardContainer.setId(R.id.card_view_container);
        cardContainer.setOrientation(LinearLayout.VERTICAL);
        container.addView(cardContainer);
        return new OneBoxCardHolder(container);
    }

    @Override
    public void onBindViewHolder(OneBoxCardHolder holder, int position) {
        // Visibility is set on every bind, both ways, because a recycled view keeps its last one.
        // For example, folded with three boxes, position 0 shows and positions 1 and 2 are GONE.
        holder.itemView.setVisibility(folded && position > 0 ? View.GONE : View.VISIBLE);
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts folded rows as well.
        return items.size();
    }
}
