/*
 * Supplies the share-dialog slot of the conference manage dialog by asking PluginLoader for an
 * IShareDialogAction under the key tele_fragment_shareDialog_slot. It uses the RawConfig that
 * setRawConfig stores, and it reports itself as empty through EmptyImplMark.
 */
package unnamed;

import com.alibaba.android.teleconf.mozi.fragment.TeleConfManageDialogFragment;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.moban.interfaces.IShareDialogAction;

public final class ShareDialogSlotImpl implements TeleConfManageDialogFragment.ShareDialogSlot, RawConfigHolder, EmptyImplMark {
    private RawConfig rawConfig;

    @Override // com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
    public final void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    /**
     * Returns true on every call, whatever config has been set.
     */
    @Override // com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark
    public final boolean isEmpty() {
        return true;
    }

    @Override // com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
    public final RawConfig getRawConfig() {
        return this.rawConfig;
    }

    /**
     * Reads rawConfig at call time, so it passes null until setRawConfig has run; the key given to
     * loadSlot matches the annotation's value.
     */
    @Override // com.alibaba.android.teleconf.mozi.fragment.TeleConfManageDialogFragment.ShareDialogSlot
    @Slot(defaultValue = SlotDefaultValue.USE_DEFAULT_IMPL, description = "", value = "tele_fragment_shareDialog_slot")
    public final IShareDialogAction getShareDialogAction() {
        return PluginLoader.loadSlot(this.rawConfig, "tele_fragment_shareDialog_slot", this, "", IShareDialogAction.class, true);
    }
}
