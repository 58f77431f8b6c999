/*
 * Header inviting a union member organisation to the ecological organisation upgrade. It takes the
 * organisation id from its Params to build the page link and to make a per-organisation close
 * flag. The header callback must be a Params, because both the click and the close cast it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

/**
 * Header for a member organisation of a union: a tap opens the ecological organisation page;
 * closing it keeps it closed for that organisation.
 */
public final class UpgradeGuide extends HeaderViewHolder {

    /**
     * Carries the organisation id into the header through the HeaderCallback slot.
     */
    public static final class Params implements HeaderCallback {
        final long orgId;

        public Params(long orgId) {
            this.orgId = orgId;
        }
    }

    UpgradeGuide(Activity activity, ViewGroup viewGroup, HeaderCallback params) {
        super(activity, viewGroup, params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.header_contact_guide;
    }

    @Override
    public void onViewCreated() {
        ((TextView) view.findViewById(R.id.tv_guide)).setText(R.string.dt_contact_guide_ecological_upgrade);
    }

    @Override
    protected void onContentClicked() {
        // An orgId of 42 yields ".../ecologicalOrg/index.html?unionOrgId=42".
        String url = String.format("https://h5.contacts.example/ecologicalOrg/index.html?unionOrgId=%s", String.valueOf(((Params) headerCallback).orgId));
        WebViewInterface.getInstance().openUrl(activity, url, null);
    }

    @Override
    public void onCloseClicked(View v) {
        // The flag key ends with the organisation id (e.g. "..._header_42"), so closing the header
        // for one organisation does not close it for others. The flag is written before the base
        // class handles the close.
        PreferenceHelper.putBoolean("pref_key_close_picker_ecological_upgrade_guide_header_" + ((Params) headerCallback).orgId, true);
        super.onCloseClicked(v);
    }
}
