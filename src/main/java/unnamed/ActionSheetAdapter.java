/*
 * Adapts a list of action sheet item builders to a BaseAdapter. Each row is drawn as a centred
 * TextView with padding, and the row's text colour comes from the item's style when it has one.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemStyleInterface;

import java.util.List;

/** The rows of an action sheet: each item's text, in its style's colour. */
public class ActionSheetAdapter extends BaseAdapter {
    private final Context context;
    private final List<DtActionSheetItemBuilder> items;

    public ActionSheetAdapter(Context context, List<DtActionSheetItemBuilder> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the sheet shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list gives null instead of throwing.
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        Object item = getItem(position);
        // When there is no item at the position, the position itself serves as the id.
        return item == null ? position : ((DtActionSheetItemBuilder) item).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; otherwise a new one is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        DtActionSheetItemBuilder item = items.get(position);
        // 16 dp converted to pixels, used on all four sides.
        int padding = ActivityUtils.dp2px(context, 16);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(item.getContentText());
        DtActionSheetItemStyleInterface style = item.getStyle();
        // Without a style, a reused view keeps the text colour it had before.
        if (style != null) {
            view.setTextColor(context.getResources().getColor(style.getContentTextColorRes()));
        }
        return view;
    }
}
