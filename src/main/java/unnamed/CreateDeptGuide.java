/*
 * A contact header that guides an org's creator to add a first department. Params carries the org
 * id through the header callback slot. A content tap casts that callback back to Params and sends
 * the id to the member management page. A close tap stores a flag for that org before the base
 * close handling runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

/**
 * Header for an organisation's creator while it has no department: a tap opens member management
 * to add one; closing it keeps it closed for that organisation.
 */
public final class CreateDeptGuide extends HeaderViewHolder {

    public static final class Params implements HeaderCallback {
        final long orgId;

        public Params(long orgId) {
            this.orgId = orgId;
        }
    }

    CreateDeptGuide(Activity activity, ViewGroup viewGroup, HeaderCallback params) {
        super(activity, viewGroup, params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.header_contact_guide;
    }

    @Override
    public void onViewCreated() {
        ((TextView) view.findViewById(R.id.tv_guide)).setText(R.string.dt_contact_guide_create_dept);
    }

    @Override
    protected void onContentClicked() {
        // The cast expects the constructor to have been given a Params; any other callback type
        // throws ClassCastException here.
        final long orgId = ((Params) headerCallback).orgId;
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.contacts.example/manager_org_member.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                // The org id travels to the member management page on the intent as
                // display_enterprise_oid.
                intent.putExtra("display_enterprise_oid", orgId);
                return intent;
            }
        });
    }

    @Override
    public void onCloseClicked(View v) {
        // The key ends in the org id, for example ..._header_42, so each org keeps its own closed
        // flag; it is written before super handles the close.
        PreferenceHelper.putBoolean("pref_key_close_picker_no_dept_guide_header_" + ((Params) headerCallback).orgId, true);
        super.onCloseClicked(v);
    }
}
