package com.alibaba.android.dingtalkim.chat.plugin;

/** A plugin of a chat page (a business's own chat): it may take the title-bar taps itself. */
public interface IChatPlugin {
    /** True when the plugin handled the settings tap. */
    boolean onMenuSettingClicked();

    /** True when the plugin handled the call tap. */
    boolean onMenuTelClicked();

    boolean needShowCallMenu();
}
