package com.alibaba.android.teleconf.mozi.setting.item;

import com.alibaba.android.teleconf.moban.interfaces.IStyle;

/**
 * Look of a setting row: colours (0 keeps the current background) and what is shown.
 */
public interface ISettingItemViewStyle extends IStyle {
    boolean isIconVisible();

    int getIconColor();

    int getTitleColor();

    int getFootnoteColor();

    int getHintColor();

    boolean isDividerVisible();

    int getBackgroundColor();
}
