/*
 * Shows a tooltip guide on an anchor view while the session's local extension value
 * "k_apply_speak_msg" holds a non-empty count, and hides it when that value becomes
 * "value_apply_speak_msg_hide". create stores the session and anchor and subscribes a value
 * listener, and destroy hides the guide and unsubscribes, so the two must be called as a pair.
 * show reads the current value once, while the listener reacts to later changes; both go through
 * showGuide, which builds a popup and hands it to the guide manager. Tapping or closing the popup
 * clears the stored value, and tapping also opens the member management dialog.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.framework.extension.ValueExtension;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.guide.TeleNewerGuidePresenter;
import com.alibaba.android.teleconf.mozi.v3.conf.running.member.TeleConfManageDialogFragmentV4;
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup;

public final class ApplySpeakerGuidePresenter implements TeleNewerGuidePresenter {

    private View anchorView;

    private IConfSession session;
    private GuideHandle guider;

    /**
     * Kept as a field so the exact instance added in create is the one passed to remove in
     * destroy.
     */
    private ValueExtension.ValueChangeListener valueChangeListener = new ValueExtension.ValueChangeListener() {
        @Override
        public void onValueChange(String key, String oldValue, String newValue) {
            DDLog.d(TAG, "onValueChange " + key + " value:" + newValue);
            // Only the apply-speak key matters: the hide marker dismisses without clearing the
            // stored value, and any other non-empty value is shown as the count text.
            if (TextUtils.equals("k_apply_speak_msg", key)) {
                if (TextUtils.equals(newValue, "value_apply_speak_msg_hide")) {
                    dismiss(false);
                    return;
                }
                if (!TextUtils.isEmpty(newValue)) {
                    showGuide(newValue);
                }
            }
        }
    };

    @Override
    public void create(IConfSession confSession, View anchor) {

        DDLog.d(TAG, "create");

        this.session = confSession;
        this.anchorView = anchor;

        if (this.session != null) {
            this.session.getLocalExtension().addValueChangeListener(valueChangeListener);
        }
    }

    @Override
    public void destroy() {

        DDLog.d(TAG, "destroy");

        // Uses false so tearing down does not write to the session extension.
        dismiss(false);
        if(this.session != null) {
            this.session.getLocalExtension().removeValueChangeListener(valueChangeListener);
        }
    }

    @Override
    public void show() {

        DDLog.d(TAG, "show");
        // With a null session nothing is read and no guide appears.
        String memberCount = session == null ? null : session.getLocalExtension().getValue("k_apply_speak_msg");
        if (!TextUtils.isEmpty(memberCount) && !TextUtils.equals(memberCount, "value_apply_speak_msg_hide")) {
            showGuide(memberCount);
        }
    }

    @Override
    public void dismiss(boolean isReset) {

        DDLog.d(TAG, "dismiss" + isReset);

        // A reset clears the stored value, so a later show() finds it empty and does not bring the
        // guide back.
        if (isReset) {
            session.getLocalExtension().setValue("k_apply_speak_msg", null);
        }

        DDLog.d(TAG, "dismissNewGuider");
        // Only a guide that is still showing is dismissed and dropped; a guider that is not
        // showing keeps its reference.
        if (guider != null && guider.isShowing()) {
            guider.dismiss();
            guider = null;
        }
    }

    private void showGuide(String memberCount) {

        if (TextUtils.isEmpty(memberCount)) {
            DDLog.d(TAG, "showNewGuider failed: memberCount empty");
            return;
        }

        DDLog.d(TAG, "showNewGuider");

        TeleToolTipPopup popup = new TeleToolTipPopup(anchorView.getContext());
        popup.setText(StringUtils.concat(new String[]{anchorView.getContext().getString(ResourceIds.StringIds.dt_conf_apply_count, String.valueOf(memberCount))}));
        popup.setPlacement(1);

        popup.anchorView = anchorView;
        int margin = ActivityUtils.dp2px(anchorView.getContext(), 8.0F);
        // Shifts the popup 8dp upward, converted to pixels for the anchor's screen density.
        popup.offsetY = -margin;

        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the value first so the guide does not return, then opens member
                // management only when the context is a FragmentActivity and a member matches the
                // speaker-permission filter; any other case is logged as a failure.
                dismiss(true);

                // 跳转到成员管理页
                if (anchorView.getContext() instanceof FragmentActivity) {
                    Bundle bundle = new Bundle();
                    ConfMember manager = session == null ? null : session.getSessionMembers().findMember(new PermissionMemberFilter("dingtalk_speaker_permission"));
                    if (manager != null) {
                        bundle.putString("target_member", manager.getUid());
                        TeleConfManageDialogFragmentV4.showWithArgs(((FragmentActivity)anchorView.getContext()).getSupportFragmentManager(), bundle);
                        return;
                    }
                }
                DDLog.c(TAG, "toMemberPage failed");
            }
        });
        popup.setOnCloseListener(new TeleToolTipPopup.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss(true);
            }
        });

        // Removes any guide already on screen so a new count replaces it instead of stacking a
        // second popup.
        dismiss(false);
        guider = GuideManager.getInstance(anchorView.getContext()).createGuide(popup, 204, "conf_manage_apply_speak_guide_tips", new GuideShowStrategy(3, "conf_manage_apply_speak_guide_tips", session));

        guider.show();
    }

    private final static String TAG = "ApplySpeakerGuidePresenter";
}
