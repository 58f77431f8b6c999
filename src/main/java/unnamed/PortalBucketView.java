/*
 * Adds a single centred label as a child of the base bucket view. A tap fetches the app-wide
 * floating view through PortalStateManager, creating it on first use, and opens the island's list
 * there, the same list the floating ball opens.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.portal.BasePortalBucketView;

/**
 * The task island's entry inside a screen: a tap opens the island's list.
 */
public final class PortalBucketView extends BasePortalBucketView {

    public PortalBucketView(final DingtalkBaseActivity activity) {
        super(activity);
        TextView label = new TextView(activity);
        label.setText(R.string.multitask_portal);
        label.setGravity(Gravity.CENTER);
        addView(label);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PortalStateManager.getInstance().getFloatView(activity).showFloatList();
            }
        });
    }
}
