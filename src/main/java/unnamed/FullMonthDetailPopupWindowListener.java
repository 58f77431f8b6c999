package unnamed;

import android.view.View;

import com.alibaba.android.calendarui.widget.monthview.FullMonthListHolder;

/** A tap on an event of the day-detail popup closes the popup. */
public final class FullMonthDetailPopupWindowListener implements FullMonthListHolder.ItemClickListener {
    private final FullMonthDetailPopupWindow window;

    public FullMonthDetailPopupWindowListener(FullMonthDetailPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onItemClick(View view) {
        window.dismiss();
    }
}
