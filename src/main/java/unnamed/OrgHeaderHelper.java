package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;

/** The header above an organisation's member list: the organisation's name. */
public final class OrgHeaderHelper {

    private final TextView titleView;

    public OrgHeaderHelper(Activity activity, View rootView) {
        titleView = rootView == null ? null : (TextView) rootView.findViewById(R.id.org_header_title);
    }

    /** Shows the name of the organisation as the user's employee record gives it; hidden without one. */
    public void bind(long orgId) {
        if (titleView == null) {
            return;
        }
        OrgEmployeeExtensionObject employee = UserNavigator.findOrgEmployee(UserEngine.getInstance().getUserProfile(), orgId);
        String name = employee == null ? null : employee.orgName;
        titleView.setText(name);
        titleView.setVisibility(StringUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
    }
}
