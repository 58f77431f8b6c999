/*
 * Contact-list header that asks the user to set a department manager. It fills the shared guide
 * layout with the set-manager text and, on a tap, navigates to member management. Params carries
 * the org node together with the organisation and department ids. onContentClicked casts the
 * header callback, so this holder expects that callback to be a Params.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

/** Header of a department without a manager: a tap opens member management to set one. */
public final class SetManagerGuide extends HeaderViewHolder {

    public static final class Params implements HeaderCallback {
        final OrgNodeItemObject node;
        final long orgId;
        final long deptId;

        public Params(OrgNodeItemObject node, long orgId, long deptId) {
            this.node = node;
            this.orgId = orgId;
            this.deptId = deptId;
        }
    }

    SetManagerGuide(Activity activity, ViewGroup viewGroup, HeaderCallback params) {
        super(activity, viewGroup, params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.header_contact_guide;
    }

    @Override
    public void onViewCreated() {
        ((TextView) view.findViewById(R.id.tv_guide)).setText(R.string.dt_contact_guide_set_manager);
    }

    @Override
    protected void onContentClicked() {
        // The cast throws ClassCastException if the holder was built with any other
        // HeaderCallback.
        final Params params = (Params) headerCallback;
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.contacts.example/manager_org_member.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("display_enterprise_oid", params.orgId);
                intent.putExtra("display_department_oid", params.deptId);
                intent.putExtra("node", params.node);
                return intent;
            }
        });
    }
}
