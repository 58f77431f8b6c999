/*
 * LiveSettingFragment picks one implementation per page, calls initView on the inflated layout and
 * then bindData, and the settings are read back through getSettingObject when the hosting activity
 * finishes.
 */
package com.alibaba.android.dingtalk.live.ui.setting;

import android.view.View;

import com.alibaba.android.dingtalk.live.rpc.model.CommerceAbilityObject;
import com.alibaba.android.dingtalk.live.rpc.model.OwnerOrgInfoObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;

/** One way of laying out and filling the live settings page. */
public interface ISettingStrategy {
    void initView(View root);

    /**
     * The fragment passes null for ownerOrgInfo, and liveInfo or commerceAbility may be null.
     */
    void bindData(SettingObject settingObject, LiveInfoObject liveInfo, CommerceAbilityObject commerceAbility, OwnerOrgInfoObject ownerOrgInfo);

    void disableThumbup(boolean disabled);

    SettingObject getSettingObject();
}
