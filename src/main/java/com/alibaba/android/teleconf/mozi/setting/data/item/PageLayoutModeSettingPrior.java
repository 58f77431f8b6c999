package com.alibaba.android.teleconf.mozi.setting.data.item;

/**
 * Who set a page layout mode; a forced choice outranks a temporary one, which outranks the user's.
 */
public enum PageLayoutModeSettingPrior {
    Force,
    Temporary,
    Self
}
