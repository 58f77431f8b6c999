/*
 * Wraps an organisation select panel placed in the content view of the activity behind the
 * context. The selection goes to the given listener, and setSelectedOrgId and show pass straight
 * through to the panel.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.userbase.select.IOrgSelectView;

/** The organisation picker shown over the page content of the context's activity. */
public final class OrgSelectPopup {

    private final OrgSelectPanel panel;

    public OrgSelectPopup(Context context, IOrgSelectView.OrgSelectListener listener) {
        Activity activity = ActivityUtils.getActivity(context);
        // When the context has no activity, the panel gets no container.
        panel = new OrgSelectPanel(activity, activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content));
        panel.setOrgIdList(null, true).setOrgSelectListener(listener);
    }

    public void setSelectedOrgId(long orgId) {
        panel.setSelectedOrgId(orgId);
    }

    public void show() {
        panel.show(true);
    }
}
