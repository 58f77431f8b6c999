package com.alibaba.android.dingtalk.openapi.user.extensionpoint;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.android.dingtalk.openapi.user.model.SettingMenuObject;

/**
 * Extension point for an entry of the settings page. The page hands each entry its
 * {@link SettingContext}, shows it when visible (greyed when not enabled), binds its data and
 * passes taps on.
 */
public abstract class EpSettingMenu {

    /** The settings page that shows the entry. */
    public interface SettingContext {
        Activity getActivity();
    }

    public abstract MenuObject getMenuObject();

    public abstract SettingMenuObject getSettingMenuObject();

    public abstract void setSettingContext(SettingContext context);

    public abstract void bindData(Object data);

    public abstract boolean isEnabled();

    public abstract boolean isVisible();

    public abstract void onClick(View view);

    /** Where the entry goes among the others; null leaves it where the list puts it. */
    public Integer getSortIndex() {
        return null;
    }
}
