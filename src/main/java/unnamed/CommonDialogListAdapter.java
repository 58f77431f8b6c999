/*
 * Builds a list dialog's rows from the given item builders. Each row shows the builder's text in
 * the colour and typeface of its style and greys out disabled items. The divider is hidden on the
 * last row only. Rows are reused through convertView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkui.dialog.DtDialogItemBuilder;

import java.util.List;

/** The rows of a list dialog: each row's text in its style, a divider under all but the last. */
public class CommonDialogListAdapter extends BaseAdapter {

    private final Context context;
    private final List<DtDialogItemBuilder> items;

    public CommonDialogListAdapter(Context context, List<DtDialogItemBuilder> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null item list gives an empty dialog; the other getters read the list directly and
        // need a non-null list and a valid position.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row has its text, colour, typeface and divider set again, so nothing from its
        // previous position stays visible.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(TeleResources.layout._ui_private_common_dialog_list_item_layout, parent, false);
        DtDialogItemBuilder item = items.get(position);
        TextView content = view.findViewById(TeleResources.id.tv_content);
        if (content != null) {
            TeleDialogItemStyle style = new TeleDialogItemStyle(context, item.getStyle());
            content.setText(item.getText());
            // Disabled items take the level-6 base colour in place of the style's content colour.
            content.setTextColor(ContextCompat.getColor(context, item.isEnabled()
                    ? style.getContentTextColorRes() : R.color.ui_common_level6_base_color));
            content.setTypeface(style.getContentTextTypeface());
        }
        View divider = view.findViewById(TeleResources.id.v_divider);
        if (divider != null) {
            // Example: with 3 items, the rows at positions 0 and 1 show a divider and the row at
            // position 2 hides it.
            divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        }
        return view;
    }
}
