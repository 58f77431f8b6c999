package com.alibaba.android.dingtalk.live.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.avbase.widget.ConfirmDialog;
import com.alibaba.android.dingtalk.live.rpc.model.CommerceAbilityObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkui.widget.DtSwitchView;

import unnamed.R;
import unnamed.ShareSettingStrategy;
import unnamed.UniformLiveSettingStrategy;

/**
 * The live settings page: who may watch (all or group members only), whether the audience may
 * share, and thumb-ups. Opened from the create page ("create", before the live) or from a live
 * going on; its state is read back as a {@link SettingObject}.
 */
public class LiveSettingFragment extends DingtalkBaseFragment {
    /** The confirmation open now (new-style dialogs); one at a time. */
    public ConfirmDialog confirmDialog;
    /** The confirmation open now (legacy dialogs). */
    public DDAppCompatAlertDialog.Builder alertDialogBuilder;

    private ISettingStrategy strategy;
    private View root;
    boolean living;
    SettingObject initial;
    LiveInfoObject liveInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        living = !"create".equals(args.getString("from"));
        liveInfo = (LiveInfoObject) args.getSerializable("intent_extra_live_info");
        initial = (SettingObject) args.getSerializable("intent_extra_setting_object");
        if (initial == null || initial.shareSetting == null) {
            boolean disableThumbup = liveInfo != null && liveInfo.liveInteractionSetting != null
                    && liveInfo.liveInteractionSetting.disableThumbup;
            initial = new SettingObject(living, liveInfo == null || liveInfo.publicType == 1, true, disableThumbup);
        }
        root = inflater.inflate(R.layout.live_fragment_setting, container, false);
        // a live of the uniform kind has the uniform page, which writes its changes into liveInfo
        strategy = liveInfo != null && liveInfo.isUniformLive()
                ? new UniformLiveSettingStrategy(living ? "living" : "create") : new ShareSettingStrategy(this, living);
        strategy.initView(root);
        strategy.bindData(initial, liveInfo,
                (CommerceAbilityObject) args.getSerializable("intent_extra_commerce_ability"), null);
        return root;
    }

    /** The settings as the page shows them now. */
    public SettingObject getSettingObject() {
        return strategy == null ? initial : strategy.getSettingObject();
    }

    /** The settings the page opened with. */
    public SettingObject getInitialSettingObject() {
        return initial;
    }

    /** The user confirmed disabling thumb-ups: the switch turns on without asking again. */
    public void confirmDisableThumbup() {
        DtSwitchView toggle = root == null ? null : (DtSwitchView) root.findViewById(R.id.disable_thumb_up_btn);
        if (toggle == null) {
            return;
        }
        toggle.setOnCheckedChangeListener((DtSwitchView.OnCheckedChangeListener) null);
        toggle.setChecked(true);
        toggle.setOnCheckedChangeListener((DtSwitchView.OnCheckedChangeListener) strategy);
    }

    @Override
    public void onDestroyView() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (alertDialogBuilder != null) {
            alertDialogBuilder.dismissDialog();
        }
        super.onDestroyView();
    }
}
