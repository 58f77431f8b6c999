package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

/** The viewer's thumb-up button in the room's bottom bar: each tap adds one to the count it shows. */
public class FavorPlugin extends BasePlugin implements View.OnClickListener {
    private final ViewGroup container;
    private final ViewGroup.LayoutParams layoutParams;
    private TextView button;
    int favorCount;

    /** effectStub is where a thumb-up effect would show; the button shows none. */
    public FavorPlugin(ViewGroup container, ViewGroup.LayoutParams params, ViewStub effectStub) {
        this.container = container;
        this.layoutParams = params;
    }

    @Override
    public void createWidget() {
        button = new TextView(container.getContext());
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFFFFFFFF);
        button.setBackgroundResource(R.drawable.live_common_bg);
        button.setText(R.string.dt_live_favor);
        button.setOnClickListener(this);
        container.addView(button, layoutParams);
    }

    @Override
    public void onClick(View v) {
        favorCount++;
        button.setText(String.valueOf(favorCount));
    }

    @Override
    public void onDestroy() {
        container.removeView(button);
    }
}
