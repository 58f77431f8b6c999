package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;

/** Hosts the conference module's slots: the raw config of its page names their plugins. */
public final class ConfSlotHost {

    private static final ConfSlotHost INSTANCE = new ConfSlotHost();

    public final RawConfig slotContext;

    private ConfSlotHost() {
        slotContext = ConfigCenter.getInstance() == null ? null : ConfigCenter.getInstance().getRawConfig("tele_videoConf_page");
    }

    public static ConfSlotHost getInstance() {
        return INSTANCE;
    }
}
