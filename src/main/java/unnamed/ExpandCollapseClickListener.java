/*
 * Toggles a list and its footer by reading the button's own label. "收起" hides both and changes the
 * label to "展开", and "展开" shows them and changes it back. Any other label changes nothing, so the
 * button must start with one of these two texts.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ExpandCollapseClickListener implements View.OnClickListener {
	final TextView button;
	final RecyclerView listView;
	final View footerView;

	public ExpandCollapseClickListener(TextView button, RecyclerView listView, View footerView){
		this.button = button;
		this.listView = listView;
		this.footerView = footerView;
	}

	@Override
	public void onClick(View v) {
		if ("收起".equals(button.getText().toString())) {
			listView.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			button.setText("展开");
			return;
		}
		if ("展开".equals(button.getText().toString())) {
			listView.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			button.setText("收起");
			return;
		}
	}
}
